/*
 * Records user actions in the app as Firebase Analytics events. Each function takes the caller's
 * FirebaseAnalytics instance, builds a Bundle of parameters and makes exactly one logEvent call.
 * No state is kept between calls, so they can run in any order. Most functions report
 * SELECT_CONTENT with ITEM_ID and ITEM_NAME and tell actions apart by CONTENT_TYPE. Navigation
 * clicks share the custom event nav_item and differ only in ITEM_CATEGORY, while page opens and
 * screen views use their own custom event names and keys.
 */
package app.search

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends a fixed item id and name, so every call records the same button; the content type is added
 * after bundleOf through apply.
 */
fun logViewAllElmeVik(analytics: FirebaseAnalytics) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to "view all web series",
        FirebaseAnalytics.Param.ITEM_NAME to "View All Web Series Button"
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "browse")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * The navigation id serves as both item id and item name, and the category bottom_menu separates
 * these events from top-menu ones logged under the same nav_item name.
 */
fun logBottomMenuClick(analytics: FirebaseAnalytics, navId: String) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to navId,
        FirebaseAnalytics.Param.ITEM_NAME to navId
    ).apply {
        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "bottom_menu")
    }
    analytics.logEvent("nav_item", params)
}

/**
 * A null id or name is put into the bundle as a null string entry rather than being left out.
 */
fun logAddToWatchlist(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "add_to_watchlist")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

fun logSeasonSelected(analytics: FirebaseAnalytics, itemId: String?, itemName: String?, season: Int?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        // A missing season is sent as the text "not found", and a number is sent as text, so
        // season 3 becomes the string "3".
        putString("season_no", season?.toString() ?: "not found")
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "select_season")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Sends the watch link under the custom key e_watch_link, and the content type
 * watch_episode_remote tells it apart from the YouTube variant.
 */
fun logWatchEpisodeRemote(analytics: FirebaseAnalytics, itemId: String?, itemName: String?, watchLink: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString("e_watch_link", watchLink)
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "watch_episode_remote")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Logs the custom event b_page with only the page parameter, which may be null.
 */
fun logPageOpen(analytics: FirebaseAnalytics, page: String?) {
    val params = Bundle().apply {
        putString("page", page)
    }
    analytics.logEvent("b_page", params)
}

fun logReadMoreShowPlot(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "read_more_show_plot")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Has the same shape as logWatchEpisodeRemote; only the content type watch_episode_youtube
 * differs.
 */
fun logWatchEpisodeYoutube(analytics: FirebaseAnalytics, itemId: String?, itemName: String?, watchLink: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString("e_watch_link", watchLink)
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "watch_episode_youtube")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Unlike logPageOpen, this uses the event b_page_view and the key page_view, so the two are
 * reported as separate events.
 */
fun logScreenView(analytics: FirebaseAnalytics, screenName: String) {
    val params = Bundle().apply {
        putString("page_view", screenName)
    }
    analytics.logEvent("b_page_view", params)
}

fun logRemoveFromWatchlist(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "remove_from_watchlist")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Carries the episode's watch link along with the plot action, under the same e_watch_link key as
 * the watch-episode events.
 */
fun logReadMoreEpisodePlot(analytics: FirebaseAnalytics, itemId: String?, itemName: String?, watchLink: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString("e_watch_link", watchLink)
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "read_more_episode_plot")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Item id and name are fixed to the see-more button, so the caller's content type is the only
 * value that varies between calls.
 */
fun logSeeMore(analytics: FirebaseAnalytics, contentType: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to "see more",
        FirebaseAnalytics.Param.ITEM_NAME to "See More Button"
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

fun logShareButtonClick(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_button")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * The content type comes from the caller instead of being fixed, and it may be null.
 */
fun logContentSelected(analytics: FirebaseAnalytics, itemId: String?, itemName: String?, contentType: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    }
    // Use SELECT_CONTENT event for content selections
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Logs the standard SIGN_UP event with the sign-up method under the key method.
 */
fun logSignUp(analytics: FirebaseAnalytics, method: String) {
    val params = Bundle().apply {
        putString("method", method)
    }
    analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
}

fun logWatchNow(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "watch_now")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Builds the same SELECT_CONTENT bundle as logContentSelected from the same arguments.
 */
fun logContentSelectedByType(
    analytics: FirebaseAnalytics,
    itemId: String?,
    itemName: String?,
    contentType: String?
) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Mirrors logBottomMenuClick under the same nav_item event, separated only by the category
 * top_menu.
 */
fun logTopMenuClick(analytics: FirebaseAnalytics, menuItemId: String) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to menuItemId,
        FirebaseAnalytics.Param.ITEM_NAME to menuItemId
    ).apply {
        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "top_menu")
    }
    analytics.logEvent("nav_item", params)
}

/**
 * Has the same shape as logWatchNow, with the content type watch_trailer.
 */
fun logWatchTrailer(analytics: FirebaseAnalytics, itemId: String?, itemName: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.ITEM_NAME to itemName
    ).apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "watch_trailer")
    }
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}

/**
 * Puts the content type directly into bundleOf and sends no ITEM_NAME, unlike the other item
 * events here.
 */
fun logTrendingSearchClick(analytics: FirebaseAnalytics, itemId: String?) {
    val params = bundleOf(
        FirebaseAnalytics.Param.ITEM_ID to itemId,
        FirebaseAnalytics.Param.CONTENT_TYPE to "trending_search_click"
    )
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
}
