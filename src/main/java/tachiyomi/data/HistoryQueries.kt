/*
 * Wraps SQL statements on the history table in typed Kotlin calls that run through a SqlDriver.
 * Read methods return Query objects whose mapper turns cursor columns into caller values, decoding
 * last_read through the supplied History.Adapter. The two lookup queries listen on both history
 * and chapters, so a change to either table notifies their subscribers. Each write runs its
 * statement and then calls notifyQueries with "history", which is how live subscribers learn to
 * re-run. Resets set last_read to 0 instead of deleting rows, and removeResettedHistory later
 * deletes exactly those rows.
 */
package tachiyomi.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import java.util.Date

public class HistoryQueries(
  driver: SqlDriver,
  private val historyAdapter: History.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor columns 0 to 3 follow the SELECT order in GetHistoryByMangaIdQuery; only last_read may
   * be null, and a non-null value is decoded into a Date by the adapter.
   */
  public fun <T : Any> getHistoryByMangaId(mangaId: Long, mapper: (
    id: Long,
    chapter_id: Long,
    last_read: Date?,
    time_read: Long,
  ) -> T): Query<T> = GetHistoryByMangaIdQuery(mangaId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(3)!!
    )
  }

  public fun <T : Any> getHistoryByChapterUrl(chapterUrl: String, mapper: (
    id: Long,
    chapter_id: Long,
    last_read: Date?,
    time_read: Long,
  ) -> T): Query<T> = GetHistoryByChapterUrlQuery(chapterUrl) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)?.let { historyAdapter.last_readAdapter.decode(it) },
      cursor.getLong(3)!!
    )
  }

  /**
   * Overload that maps each row straight into a History value by passing the four columns in
   * order.
   */
  public fun getHistoryByChapterUrl(chapterUrl: String): Query<History> =
      getHistoryByChapterUrl(chapterUrl) { id, chapter_id, last_read, time_read ->
    History(
      id,
      chapter_id,
      last_read,
      time_read
    )
  }

  /**
   * coalesce turns the null sum of an empty table into 0, so the non-null assertion on column 0
   * holds; rows with time_read 300 and 200 give 500.
   */
  public fun getReadDuration(): Query<Long> = Query(-648176407, arrayOf("history"), driver,
      "history.sq", "getReadDuration", """
  |SELECT coalesce(sum(time_read), 0)
  |FROM history
  """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  public fun resetHistoryById(historyId: Long): Unit {
    driver.execute(-752063058, """
    |UPDATE history
    |SET last_read = 0
    |WHERE _id = ?
    """.trimMargin(), 1) {
      bindLong(0, historyId)
    }
    notifyQueries(-752063058) { emit ->
      emit("history")
    }
  }

  /**
   * The subquery reaches the manga's history rows by joining through its chapters; a manga with no
   * chapters or no history matches nothing, and no row changes.
   */
  public fun resetHistoryByMangaId(mangaId: Long): Unit {
    driver.execute(1177793340, """
    |UPDATE history
    |SET last_read = 0
    |WHERE _id IN (
    |    SELECT H._id
    |    FROM mangas M
    |    INNER JOIN chapters C
    |    ON M._id = C.manga_id
    |    INNER JOIN history H
    |    ON C._id = H.chapter_id
    |    WHERE M._id = ?
    |)
    """.trimMargin(), 1) {
      bindLong(0, mangaId)
    }
    notifyQueries(1177793340) { emit ->
      emit("history")
    }
  }

  public fun removeAllHistory(): Unit {
    driver.execute(794086222, """DELETE FROM history""", 0)
    notifyQueries(794086222) { emit ->
      emit("history")
    }
  }

  /**
   * Deletes the rows whose last_read is 0, the value that both reset methods write.
   */
  public fun removeResettedHistory(): Unit {
    driver.execute(-769134379, """
    |DELETE FROM history
    |WHERE last_read = 0
    """.trimMargin(), 0)
    notifyQueries(-769134379) { emit ->
      emit("history")
    }
  }

  /**
   * Inserts a row for the chapter; on a chapter_id conflict it replaces last_read and adds
   * time_read to the stored total, so a stored 100 plus 40 gives 140. Six parameters are bound
   * because the update clause repeats readAt, time_read and chapterId, and a null readAt binds a
   * null last_read.
   */
  public fun upsert(
    chapterId: Long,
    readAt: Date?,
    time_read: Long,
  ): Unit {
    driver.execute(1816461798, """
    |INSERT INTO history(chapter_id, last_read, time_read)
    |VALUES (?, ?, ?)
    |ON CONFLICT(chapter_id)
    |DO UPDATE
    |SET
    |    last_read = ?,
    |    time_read = time_read + ?
    |WHERE chapter_id = ?
    """.trimMargin(), 6) {
          bindLong(0, chapterId)
          bindLong(1, readAt?.let { historyAdapter.last_readAdapter.encode(it) })
          bindLong(2, time_read)
          bindLong(3, readAt?.let { historyAdapter.last_readAdapter.encode(it) })
          bindLong(4, time_read)
          bindLong(5, chapterId)
        }
    notifyQueries(1816461798) { emit ->
      emit("history")
    }
  }

  /**
   * Keeps the URL so that each re-run of execute, for example after a listener fires, binds the
   * same value.
   */
  private inner class GetHistoryByChapterUrlQuery<out T : Any>(
    public val chapterUrl: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("history", "chapters", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("history", "chapters", listener = listener)
    }

    /**
     * The URL must match exactly, and every chapter with that URL adds its history rows to the
     * result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(822242254, """
    |SELECT
    |H._id,
    |H.chapter_id,
    |H.last_read,
    |H.time_read
    |FROM history H
    |JOIN chapters C
    |ON H.chapter_id = C._id
    |WHERE C.url = ? AND C._id = H.chapter_id
    """.trimMargin(), mapper, 1) {
      bindString(0, chapterUrl)
    }

    override fun toString(): String = "history.sq:getHistoryByChapterUrl"
  }

  /**
   * Works like the URL query but is keyed by manga id: it returns the history of every chapter
   * whose manga_id matches.
   */
  private inner class GetHistoryByMangaIdQuery<out T : Any>(
    public val mangaId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("history", "chapters", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("history", "chapters", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1407958403, """
    |SELECT
    |H._id,
    |H.chapter_id,
    |H.last_read,
    |H.time_read
    |FROM history H
    |JOIN chapters C
    |ON H.chapter_id = C._id
    |WHERE C.manga_id = ? AND C._id = H.chapter_id
    """.trimMargin(), mapper, 1) {
      bindLong(0, mangaId)
    }

    override fun toString(): String = "history.sq:getHistoryByMangaId"
  }
}
