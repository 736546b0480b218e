/*
 * A history row for one chapter; its Adapter converts the nullable last-read Date to and from a
 * stored Long.
 */
package tachiyomi.data

import app.cash.sqldelight.ColumnAdapter
import java.util.Date

public data class History(
  public val _id: Long,
  public val chapter_id: Long,
  public val last_read: Date?,
  public val time_read: Long,
) {
  public class Adapter(
    public val last_readAdapter: ColumnAdapter<Date, Long>,
  )
}
