package eu.kanade.tachiyomi.ui.main

/** The announcement button's action: closes the announcement. */
class AnnouncementOnClick(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showAnnouncement = false
    }
}
