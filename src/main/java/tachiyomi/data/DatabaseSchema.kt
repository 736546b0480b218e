/*
 * Creates the version 1 schema through a SqlDriver: five tables and the updatesView view, each
 * statement run in list order. The view comes last, after the mangas and chapters tables it reads.
 * trimMargin strips each line up to its pipe, so the SQL carries no Kotlin indentation, and each
 * statement runs with no bound arguments.
 */
package tachiyomi.data

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The tables and the view that HistoryQueries, CategoriesQueries and UpdatesViewQueries run on.
 */
public object DatabaseSchema : SqlSchema<QueryResult.Value<Unit>> {
  /**
   * Reported to the driver as the schema version, which create builds directly.
   */
  override val version: Long = 1

  override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
    // Chapters, history rows and category links cascade on delete: removing a manga removes its
    // chapters and links, and through the chapters their history. SQLite enforces this only while
    // foreign keys are turned on for the connection. The UNIQUE chapter_id allows at most one
    // history row per chapter. The view joins each chapter to its manga, lists the newest upload
    // first and renames columns, for example name becomes chapter_title.
    listOf(
      """
      |CREATE TABLE mangas(
      |    _id INTEGER NOT NULL PRIMARY KEY,
      |    source INTEGER NOT NULL,
      |    url TEXT NOT NULL,
      |    title TEXT NOT NULL
      |)
      """,
      """
      |CREATE TABLE chapters(
      |    _id INTEGER NOT NULL PRIMARY KEY,
      |    manga_id INTEGER NOT NULL,
      |    url TEXT NOT NULL,
      |    name TEXT NOT NULL,
      |    read INTEGER NOT NULL DEFAULT 0,
      |    bookmark INTEGER NOT NULL DEFAULT 0,
      |    last_page_read INTEGER NOT NULL DEFAULT 0,
      |    chapter_number REAL NOT NULL DEFAULT 0,
      |    is_episode INTEGER NOT NULL DEFAULT 0,
      |    date_fetch INTEGER NOT NULL DEFAULT 0,
      |    date_upload INTEGER NOT NULL DEFAULT 0,
      |    FOREIGN KEY(manga_id) REFERENCES mangas (_id) ON DELETE CASCADE
      |)
      """,
      """
      |CREATE TABLE history(
      |    _id INTEGER NOT NULL PRIMARY KEY,
      |    chapter_id INTEGER NOT NULL UNIQUE,
      |    last_read INTEGER,
      |    time_read INTEGER NOT NULL,
      |    FOREIGN KEY(chapter_id) REFERENCES chapters (_id) ON DELETE CASCADE
      |)
      """,
      """
      |CREATE TABLE categories(
      |    _id INTEGER NOT NULL PRIMARY KEY,
      |    name TEXT NOT NULL,
      |    sort INTEGER NOT NULL,
      |    flags INTEGER NOT NULL
      |)
      """,
      """
      |CREATE TABLE mangas_categories(
      |    _id INTEGER NOT NULL PRIMARY KEY,
      |    manga_id INTEGER NOT NULL,
      |    category_id INTEGER NOT NULL,
      |    FOREIGN KEY(category_id) REFERENCES categories (_id) ON DELETE CASCADE,
      |    FOREIGN KEY(manga_id) REFERENCES mangas (_id) ON DELETE CASCADE
      |)
      """,
      """
      |CREATE VIEW updatesView AS
      |SELECT
      |    chapters._id AS _id,
      |    mangas._id AS mangaId,
      |    mangas.title AS manga_title,
      |    chapters._id AS chapterId,
      |    chapters.url AS chapterUrl,
      |    chapters.name AS chapter_title,
      |    chapters.bookmark,
      |    chapters.read,
      |    mangas.source,
      |    chapters.date_fetch AS dateFetch,
      |    chapters.date_upload AS dateUpload,
      |    chapters.is_episode AS isEpisode,
      |    chapters.chapter_number AS chapterNumber,
      |    chapters.last_page_read AS chapter_lastPageRead
      |FROM mangas
      |JOIN chapters
      |ON mangas._id = chapters.manga_id
      |ORDER BY chapters.date_upload DESC
      """,
    ).forEach { driver.execute(null, it.trimMargin(), 0) }
    return QueryResult.Unit
  }

  /**
   * Returns at once for any pair of versions, running no statement and no callback.
   */
  override fun migrate(
    driver: SqlDriver,
    oldVersion: Long,
    newVersion: Long,
    vararg callbacks: AfterVersion,
  ): QueryResult.Value<Unit> = QueryResult.Unit
}
