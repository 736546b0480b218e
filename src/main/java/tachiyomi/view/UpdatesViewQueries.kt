/*
 * Runs two read-only queries over the updatesView view: one keeps rows with dateUpload after a
 * given time, and the other also filters on the read flag. Both cap the result with a row limit.
 * Each public method wraps the caller's mapper in a cursor lambda and hands it to a private query
 * class. That class binds the parameters and runs the SQL through the shared driver when executed.
 * Listeners are registered on the mangas and chapters tables, so observers hear about changes to
 * either table.
 */
package tachiyomi.view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class UpdatesViewQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * The after bound is exclusive: with after = 1000, a row with dateUpload 1000 is dropped and one
   * with 1001 is kept. Columns are read by position 0 to 13 from SELECT *, so the view's column
   * order must match. Only column 0 may be null; a null in any other column makes the !! throw
   * NullPointerException.
   */
  fun <T : Any> getRecentUpdates(
    after: Long,
    limit: Long,
    updatesViewMapper: (
      _id: Long?,
      mangaId: Long,
      manga_title: String,
      chapterId: Long,
      chapterUrl: String,
      chapter_title: String,
      bookmark: Boolean,
      read: Boolean,
      source: Long,
      dateFetch: Long,
      dateUpload: Long,
      isEpisode: Boolean,
      chapterNumber: Double,
      chapter_lastPageRead: Long
    ) -> T
  ): Query<T> = GetRecentUpdatesQuery(after, limit) { cursor ->
    updatesViewMapper(
      cursor.getLong(0),
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getDouble(12)!!,
      cursor.getLong(13)!!
    )
  }

  /**
   * Same mapping and exclusive after bound as getRecentUpdates, with read matched exactly against
   * the row's read column.
   */
  fun <T : Any> getUpdatesByReadStatus(
    read: Boolean,
    after: Long,
    limit: Long,
    updatesViewMapper: (
      _id: Long?,
      mangaId: Long,
      manga_title: String,
      chapterId: Long,
      chapterUrl: String,
      chapter_title: String,
      bookmark: Boolean,
      read: Boolean,
      source: Long,
      dateFetch: Long,
      dateUpload: Long,
      isEpisode: Boolean,
      chapterNumber: Double,
      chapter_lastPageRead: Long
    ) -> T
  ): Query<T> = GetUpdatesByReadStatusQuery(read, after, limit) { cursor ->
    updatesViewMapper(
      cursor.getLong(0),
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getDouble(12)!!,
      cursor.getLong(13)!!
    )
  }

  private inner class GetRecentUpdatesQuery<out T : Any>(
    public val after: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Both table names are passed because changes to either mangas or chapters should refresh this
     * query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("mangas", "chapters", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mangas", "chapters", listener = listener)
    }

    /**
     * The query has no ORDER BY, so which rows survive the LIMIT is left to the database.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(573471014, """
    |SELECT *
    |FROM updatesView
    |WHERE dateUpload > ?
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      // Bind indexes are zero-based and follow the order of the ? placeholders; the 2 passed above
      // is that placeholder count.
      bindLong(0, after)
      bindLong(1, limit)
    }

    override fun toString(): String = "updatesView.sq:getRecentUpdates"
  }

  private inner class GetUpdatesByReadStatusQuery<out T : Any>(
    public val read: Boolean,
    public val after: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("mangas", "chapters", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("mangas", "chapters", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(465213632, """
    |SELECT *
    |FROM updatesView
    |WHERE read = ?
    |AND dateUpload > ?
    |LIMIT ?
    """.trimMargin(), mapper, 3) {
      // read is bound at index 0 because its placeholder comes first in the WHERE clause.
      bindBoolean(0, read)
      bindLong(1, after)
      bindLong(2, limit)
    }

    override fun toString(): String = "updatesView.sq:getUpdatesByReadStatus"
  }
}
