/*
 * Runs SQLDelight queries for history, categories and the updates view against a database built
 * from DatabaseSchema on Robolectric's SQLite. Before each test, setUp builds a new driver and
 * inserts two mangas under source 7 and three chapters. Chapters 10 and 11 belong to manga 1 and
 * chapter 20 to manga 2; only 11 is read, and they were uploaded at 1000, 2000 and 3000. tearDown
 * closes the driver after each test.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.view.UpdatesViewQueries
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QueriesTest {
    private lateinit var driver: AndroidSqliteDriver
    private lateinit var history: HistoryQueries
    private lateinit var categories: CategoriesQueries
    private lateinit var updates: UpdatesViewQueries

    /**
     * Stores the Date in History's last_read column as epoch milliseconds, so Date(500) becomes
     * 500.
     */
    private val dateAdapter = object : ColumnAdapter<Date, Long> {
        override fun decode(databaseValue: Long) = Date(databaseValue)
        override fun encode(value: Date) = value.time
    }

    @Before
    fun setUp() {
        // A null name opens an in-memory database, so no rows carry over between tests.
        driver = AndroidSqliteDriver(DatabaseSchema, RuntimeEnvironment.getApplication(), null)
        history = HistoryQueries(driver, History.Adapter(dateAdapter))
        categories = CategoriesQueries(driver)
        updates = UpdatesViewQueries(driver)
        // The raw SQL fills only the columns the tests use; the others take their schema defaults.
        driver.execute(null, "INSERT INTO mangas(_id, source, url, title) VALUES (1, 7, '/m1', 'One'), (2, 7, '/m2', 'Two')", 0)
        driver.execute(
            null,
            "INSERT INTO chapters(_id, manga_id, url, name, read, date_upload) VALUES " +
                "(10, 1, '/c10', 'Ch 10', 0, 1000), (11, 1, '/c11', 'Ch 11', 1, 2000), (20, 2, '/c20', 'Ch 20', 0, 3000)",
            0,
        )
    }

    @After
    fun tearDown() = driver.close()

    @Test
    fun upsertInsertsThenReplacesLastReadAndAddsTimeRead() {
        // With no history rows, the duration comes back as 0 rather than null.
        assertEquals(0L, history.getReadDuration().executeAsOne())
        history.upsert(10, Date(100), 300)
        // A second upsert for chapter 10 keeps one row: last_read becomes Date(500) and time_read
        // sums to 300 + 120 = 420.
        history.upsert(10, Date(500), 120)
        val row = history.getHistoryByChapterUrl("/c10").executeAsOne()
        assertEquals(Date(500), row.last_read)
        assertEquals(420L, row.time_read)
        assertEquals(420L, history.getReadDuration().executeAsOne())
    }

    @Test
    fun resetThenRemoveResettedDeletesOnlyThatRow() {
        history.upsert(10, Date(100), 1)
        history.upsert(20, Date(200), 2)
        val id = history.getHistoryByChapterUrl("/c10").executeAsOne()._id
        // Resetting and then removing drops chapter 10's row, while manga 2's row stays.
        history.resetHistoryById(id)
        history.removeResettedHistory()
        assertNull(history.getHistoryByChapterUrl("/c10").executeAsOneOrNull())
        // The mapper lambdas keep one column per row; only the number of rows matters here.
        assertEquals(1, history.getHistoryByMangaId(2) { _, chapterId, _, _ -> chapterId }.executeAsList().size)
        assertTrue(history.getHistoryByMangaId(1) { id2, _, _, _ -> id2 }.executeAsList().isEmpty())
    }

    @Test
    fun categoriesInsertUpdateFlagsAndDelete() {
        // The insert and the read of the last row id run in one transaction, so the id belongs to
        // the new row.
        val id = categories.transactionWithResult {
            categories.insert("Reading", 3, 0)
            categories.selectLastInsertedRowId().executeAsOne()
        }
        // Nulls for order and flags leave them unchanged, as the stored order 3 in the result
        // shows.
        categories.update("Done", null, null, id)
        // updateAllFlags sets flags on every category, here to 5.
        categories.updateAllFlags(5)
        assertEquals(listOf("Done", 3L, 5L), categories.getCategory(id) { _, name, order, flags -> listOf(name, order, flags) }.executeAsOne())
        categories.delete(id)
        assertTrue(categories.getCategories { i, _, _, _ -> i }.executeAsList().isEmpty())
    }

    @Test
    fun updatesViewFiltersStrictlyByDateLimitAndReadStatus() {
        val titles = { q: app.cash.sqldelight.Query<String> -> q.executeAsList() }
        // The mapper takes the view's full column list and keeps only the title.
        val mapper = { _: Long?, _: Long, _: String, _: Long, _: String, title: String, _: Boolean, _: Boolean, _: Long, _: Long, _: Long, _: Boolean, _: Double, _: Long -> title }
        // With a date limit of 1000, Ch 10, uploaded at 1000, is left out, so the comparison is
        // strict; the rest come newest first.
        assertEquals(listOf("Ch 20", "Ch 11"), titles(updates.getRecentUpdates(1000, 10, mapper)))
        // A date limit of 0 with a row limit of 1 leaves only the newest, Ch 20.
        assertEquals(listOf("Ch 20"), titles(updates.getRecentUpdates(0, 1, mapper)))
        // Read status true keeps only Ch 11, the one chapter inserted with read = 1.
        assertEquals(listOf("Ch 11"), titles(updates.getUpdatesByReadStatus(true, 0, 10, mapper)))
    }
}
