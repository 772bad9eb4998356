/*
 * Dispatches clicks on the series details screen by action: 0 plays the episode held in the view's
 * episode_tag, 1 plays a trailer URL held as the view's plain tag, 2 opens the plot in a
 * PlotFragment, 3 shares the title through a chooser, and 4 forwards the click to the fragment's
 * episode listener. Branches that log pair an analytics event carrying the current title's url and
 * label, each null when getTitle returns null, with a "title_page" open. Any other action throws
 * NullPointerException.
 */
package app.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.search.AnalyticsEventsKt;
import app.search.CacheHelper;

import kotlin.text.StringsKt;

import in.calsanex.androidapp.R;
import in.calsanex.androidapp.data.model.TEpisode;
import in.calsanex.androidapp.data.model.TTitle;
import in.calsanex.androidapp.ui.activity.VideoPlayerActivity;

import timber.log.Timber;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

public final class TitleClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast to SeriesDetailsFragment at each use, so a fragment of another type
     * fails with ClassCastException only when a click reaches that cast.
     */
    public final Object fragment;

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                // A null view, a missing episode tag or an episode with no watch link ends the
                // click silently, with no logging and no caching.
                if (v != null) {
                    Object tag = v.getTag(R.id.episode_tag);
                    if (tag != null) {
                        TEpisode ep = (TEpisode) tag;
                        String watchLink = ep.getWatchLink();
                        if (watchLink != null) {
                            // The episode is cached before the link type is checked, so both the
                            // in-app player path and the web page path cache it.
                            CacheHelper.cacheEpisode(SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment), v.getContext(), ((SeriesDetailsFragment) this.fragment).getAsync(), ep);
                            String url = watchLink;
                            // The prefix test is case-sensitive, so only links beginning exactly
                            // with the www YouTube prefix go to the in-app player; a short
                            // youtu.be link falls through to the web page path.
                            if (StringsKt.startsWith(url, "https://www.youtube", false)) {
                                AnalyticsEventsKt.logWatchEpisodeYoutube(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null, watchLink);
                                AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                                String query;
                                try {
                                    query = new URL(watchLink).getQuery();
                                } catch (MalformedURLException e) {
                                    // rethrowUnchecked throws the MalformedURLException itself, so
                                    // a bad link leaves onClick as that checked exception rather
                                    // than being wrapped.
                                    throw rethrowUnchecked(e);
                                }
                                // Finds the "v" query parameter that holds the video id.
                                String[] delimiters = new String[]{"&"};
                                // Splits the query on "&" with no limit, keeping every parameter
                                // in order.
                                Iterable strings = StringsKt.split(query, delimiters, false, 0);
                                String str = null;
                                Iterator it = strings.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        Object element = it.next();
                                        // The first parameter whose text starts with "v" wins; for
                                        // a query "feature=share&v=abc123" the loop skips
                                        // "feature=share" and stops at "v=abc123".
                                        if (StringsKt.startsWith((String) element, "v", false)) {
                                            str = (String) element;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                String it2 = str;
                                String url2 = null;
                                if (it2 != null) {
                                    String[] delimiters2 = new String[]{"="};
                                    // Takes the second piece after splitting on "=", so "v=abc123"
                                    // gives "abc123".
                                    url2 = (String) StringsKt.split(it2, delimiters2, false, 0).get(1);
                                }
                                // With no matching parameter the click ends here without opening
                                // anything, although the events above were already logged.
                                if (url2 != null) {
                                    VideoPlayerActivity.Companion companion = VideoPlayerActivity.Companion;
                                    Context context = v.getContext();
                                    // The player gets the extracted video id and the episode's id.
                                    companion.launch(context, url2, ep.getId());
                                    return;
                                }
                                return;
                            }
                            // Non-YouTube links are logged as remote watches and opened through
                            // loadWebPage with the host activity and context.
                            Timber.i("Currently not supported, opening web page");
                            AnalyticsEventsKt.logWatchEpisodeRemote(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null, watchLink);
                            AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                            FragmentActivity activity = ((SeriesDetailsFragment) this.fragment).getActivity();
                            Context context2 = ((SeriesDetailsFragment) this.fragment).getContext();
                            CacheHelper.loadWebPage(activity, context2, watchLink);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (v != null) {
                    // Unlike action 0, this reads the untagged view tag and casts it to String, so
                    // the view must carry the trailer URL itself.
                    Object tag2 = v.getTag();
                    if (tag2 != null) {
                        String url3 = (String) tag2;
                        AnalyticsEventsKt.logWatchTrailer(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null);
                        AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                        VideoPlayerActivity.Companion companion2 = VideoPlayerActivity.Companion;
                        Context context3 = v.getContext();
                        // A trailer has no episode, so null is passed where action 0 passes the
                        // episode id.
                        companion2.launch(context3, url3, null);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                TTitle title = SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment);
                // A null title or plot does nothing; an empty plot only logs "Plot is empty" and
                // opens nothing.
                if (title != null) {
                    String plot = title.getPlot();
                    if (plot != null) {
                        if (plot.length() > 0) {
                            // Only a click on tv_read_more logs the read-more event; other views
                            // using action 2 still open the plot, just without that event.
                            if (v.getId() == R.id.tv_read_more) {
                                AnalyticsEventsKt.logReadMoreShowPlot(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null);
                                AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                            }
                            // The plot view is passed along for the transition, with the
                            // PlotFragment class's simple name as the last argument.
                            SeriesDetailsFragment.getFragmentHost((SeriesDetailsFragment) this.fragment).showFragmentWithTransition(PlotFragment.newInstance(plot), SeriesDetailsFragment.getPlotView((SeriesDetailsFragment) this.fragment), PlotFragment.class.getSimpleName());
                        } else {
                            Object[] objArr = new Object[0];
                            Timber.i("Plot is empty", objArr);
                        }
                    }
                }
                return;
            case 3:
                AnalyticsEventsKt.logShareButtonClick(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null);
                AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type comes from a string resource; FLAG_ACTIVITY_NEW_DOCUMENT asks
                // Android to open the share target as a separate document task.
                sendIntent.setType(((SeriesDetailsFragment) this.fragment).getString(R.string.plain_text_mime_type));
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null);
                // With label "Dark" and url "dark-2017" the text is "Watch now Dark", a line
                // break, then the show link ending in /show/dark-2017; with no title, string
                // concatenation puts the word "null" in both places.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Watch now " + (SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null) + " \n https://www.titlehub.example/show/" + (SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null));
                Fragment fragment = (SeriesDetailsFragment) this.fragment;
                // Wrapping the intent in a chooser titled from the share string makes the user
                // pick the target app each time.
                fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.share)));
                return;
            case 4:
                AnalyticsEventsKt.logWatchNow(((SeriesDetailsFragment) this.fragment).getAnalytics(), SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getUrl() : null, SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment) != null ? SeriesDetailsFragment.getTitle((SeriesDetailsFragment) this.fragment).getLabel() : null);
                AnalyticsEventsKt.logPageOpen(((SeriesDetailsFragment) this.fragment).getAnalytics(), "title_page");
                // The same view is forwarded, so the returned listener sees this button's id and
                // tags rather than an episode row's.
                SeriesDetailsFragment.getOnEpisodeClickListener((SeriesDetailsFragment) this.fragment).onClick(v);
                return;
            default:
                throw null;
        }
    }

    public TitleClickListener(int action2, Object fragment2) {
        this.action = action2;
        this.fragment = fragment2;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged;
        // declaring a RuntimeException return lets callers write throw rethrowUnchecked(e) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
