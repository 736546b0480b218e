/*
 * Runs SQL against the categories table and its mangas_categories link table through a SqlDriver,
 * passing each row's four columns to a caller-supplied mapper. Read methods return Query objects
 * that run when executed and register listeners on the tables they read. Write methods execute a
 * statement and then notify the affected table names, so any query listening on those tables
 * re-runs.
 */
package tachiyomi.data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CategoriesQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper reads columns by position, but GetCategoryQuery selects *, so the table's column
   * order must be _id, name, sort, flags for this to match.
   */
  public fun <T : Any> getCategory(id: Long, mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = GetCategoryQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * Rows come back in ascending sort order, and the query listens only on categories.
   */
  public fun <T : Any> getCategories(mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = Query(120891965, arrayOf("categories"), driver, "categories.sq",
      "getCategories",
      """
      |SELECT
      |_id AS id,
      |name,
      |sort AS `order`,
      |flags
      |FROM categories
      |ORDER BY sort
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * Each row in mangas_categories that links this manga gives one category, in no stated order.
   */
  public fun <T : Any> getCategoriesByMangaId(mangaId: Long, mapper: (
    id: Long,
    name: String,
    order: Long,
    flags: Long,
  ) -> T): Query<T> = GetCategoriesByMangaIdQuery(mangaId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * This has no listeners and reports the connection's latest insert, so call it right after
   * insert, on the same connection, to get the new _id.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(-512228298, driver,
      "categories.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insert(
    name: String,
    order: Long,
    flags: Long,
  ) {
    // The integer identifies this statement to the driver for statement caching and must match the
    // one passed to notifyQueries below.
    driver.execute(65839342,
        """
    |INSERT INTO categories(name, sort, flags)
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
          // Bind indexes are zero-based and follow the order of the ? placeholders.
          bindString(0, name)
          bindLong(1, order)
          bindLong(2, flags)
        }
    notifyQueries(65839342) { emit ->
      emit("categories")
    }
  }

  public fun delete(categoryId: Long) {
    driver.execute(-85826592, """
    |DELETE FROM categories
    |WHERE _id = ?
    """.trimMargin(), 1) {
          bindLong(0, categoryId)
        }
    notifyQueries(-85826592) { emit ->
      emit("categories")
      // Queries listening on mangas_categories, such as GetCategoriesByMangaIdQuery, are also told
      // to re-run.
      emit("mangas_categories")
    }
  }

  public fun update(
    name: String?,
    order: Long?,
    flags: Long?,
    categoryId: Long,
  ) {
    // coalesce keeps the stored value for any null argument; for example, update(null, 5, null, 3)
    // changes only the sort of row 3.
    driver.execute(410785534,
        """
    |UPDATE categories
    |SET name = coalesce(?, name),
    |    sort = coalesce(?, sort),
    |    flags = coalesce(?, flags)
    |WHERE _id = ?
    """.trimMargin(), 4) {
          bindString(0, name)
          bindLong(1, order)
          bindLong(2, flags)
          bindLong(3, categoryId)
        }
    notifyQueries(410785534) { emit ->
      emit("categories")
    }
  }

  /**
   * With no WHERE clause this applies to every category, and a null value leaves every row
   * unchanged.
   */
  public fun updateAllFlags(`value`: Long?) {
    driver.execute(1200750212, """
    |UPDATE categories SET
    |flags = coalesce(?, flags)
    """.trimMargin(), 1) {
          bindLong(0, value)
        }
    notifyQueries(1200750212) { emit ->
      emit("categories")
    }
  }

  private inner class GetCategoryQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("categories", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("categories", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1215515297, """
    |SELECT *
    |FROM categories
    |WHERE _id = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "categories.sq:getCategory"
  }

  private inner class GetCategoriesByMangaIdQuery<out T : Any>(
    public val mangaId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      // The query reads both joined tables, so a change to either one notifies it.
      driver.addListener("categories", "mangas_categories", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("categories", "mangas_categories", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1241405989,
        """
    |SELECT
    |C._id AS id,
    |C.name,
    |C.sort AS `order`,
    |C.flags
    |FROM categories C
    |JOIN mangas_categories MC
    |ON C._id = MC.category_id
    |WHERE MC.manga_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, mangaId)
    }

    override fun toString(): String = "categories.sq:getCategoriesByMangaId"
  }
}
