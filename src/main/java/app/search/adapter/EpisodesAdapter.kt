/*
 * Binds a list of episodes into rows, each showing a poster, a season and episode heading, a
 * formatted runtime, an overview and a watch-progress ring. The host assigns data, and optionally
 * seasonNumber, before the list is shown, and getItemCount guards the unset case. On each bind the
 * episode is stored as a tag on the play button, the poster and the whole row, which all share the
 * single click listener passed in, so that listener learns which episode was tapped from the tag.
 * Expanding is handed to ExpandToggleListener, and progress loading to WatchProgressRunnable,
 * which is posted to the worker handler when one is provided.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.threads.HandlerProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.data.model.TEpisode
import `in`.calsanex.androidapp.data.model.TTitle
import `in`.calsanex.androidapp.room.db.ElmeVikDb

/**
 * This adapter is responsible for feeding the
 * list with episodes
 */
class EpisodesAdapter(private val context: Context,
                      fragment: Fragment,
                      private val onEpisodeClickListener: View.OnClickListener,
                      private val handlerProvider: HandlerProvider?,
                      val title: TTitle?,
                      val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When null, the heading leaves out the season part; season 2, for example, puts "S2| " in
     * front of the episode number.
     */
    var seasonNumber: Int? = null
    lateinit var data: List<TEpisode>
    val database: ElmeVikDb = ElmeVikDb.getInstance(context)

    /**
     * data is lateinit, so until the host assigns it the list reports no rows, and
     * onBindViewHolder, which reads data directly, is never called.
     */
    override fun getItemCount(): Int {
        return if (::data.isInitialized) data.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        val item = holder as EpisodeViewHolder
        val episode = data[position]
        // Thumbnails ending in this file name are not loaded; the bundled cover drawable is shown
        // instead.
        if (episode.thumbnail?.endsWith("noStillNewS.jpg") == true) {
            item.poster.setImageDrawable(context.resources.getDrawable(R.drawable.app_cover_background))
        } else {
            Glide.with(item.itemView.context)
                .load(episode.thumbnail?.let {
                    if (it.startsWith("//")) {
                        "https:$it"
                    } else {
                        it
                    }
                }
                    ?.split("mqdefault")
                    ?.joinToString("hqdefault"))
                .apply(RequestOptions()
                    .placeholder(R.drawable.app_cover_background)
                    .error(R.drawable.app_cover_background))
                .into(item.poster)
        }
        // The episode number comes from the row position, not from the episode data: season 2,
        // position 0 and name "Pilot" give "S2| E1| Pilot", and a null name leaves only the
        // prefix.
        val seasonEpisode = StringBuilder()
        seasonNumber?.let {
            seasonEpisode.append("S$it| ")
        }
        seasonEpisode.append("E${position + 1}| ")
        episode.name?.let { seasonEpisode.append(it) }
        item.title.text = seasonEpisode.toString()
        // Runtime is split into minutes and seconds, so "125" shows "02:05". From 6000 on, minutes
        // take three digits, so 6000 shows "100:00". A missing or non-numeric runtime hides it.
        item.runtime.visibility = View.GONE
        episode.runtime?.toIntOrNull()?.let {
            val minutes = it / 60
            val sMinutes = if (minutes < 10) "0$minutes" else minutes.toString()
            val seconds = it % 60
            val sSeconds = if (seconds < 10) "0$seconds" else seconds.toString()
            item.runtime.text = "$sMinutes:$sSeconds"
            // A runtime of 0 formats as "00:00" and is hidden as well.
            if (item.runtime.text.toString() == "00:00") {
                item.runtime.visibility = View.GONE
            } else {
                item.runtime.visibility = View.VISIBLE
            }
        }
        // Only an empty overview is replaced by the placeholder text; a null overview is passed
        // straight to the TextView.
        if (episode.overview == "") {
            item.overview.text = context.getString(R.string.no_episode_synopsis)
        } else {
            item.overview.text = episode.overview
        }
        // The same episode tag and listener go on three views, so a tap on the play button, the
        // poster or anywhere else on the row reaches one handler, which reads the episode back
        // from R.id.episode_tag.
        item.playButton.run {
            setTag(R.id.episode_tag, episode)
            setOnClickListener(onEpisodeClickListener)
        }
        item.poster.run {
            setTag(R.id.episode_tag, episode)
            setOnClickListener(onEpisodeClickListener)
        }
        item.itemView.run {
            setTag(R.id.episode_tag, episode)
            setOnClickListener(onEpisodeClickListener)
        }
        // A new toggle listener is created on every bind, so it holds the episode and holder that
        // this row currently shows.
        item.collapseButton.setOnClickListener(ExpandToggleListener(this, item, episode))
        // Progress is reset first so a recycled row does not show the previous episode's value
        // before the posted runnable runs. Without a worker handler it stays at 0.
        item.progressBar.progress = 0.0F
        // Each bind posts another runnable, so a row that is rebound quickly can have more than
        // one of them pending.
        handlerProvider?.workerHandler()?.post(WatchProgressRunnable(this, episode, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only to supply layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_episode, parent, false)
        return EpisodeViewHolder(v)
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class EpisodeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val poster: ImageView = v.findViewById(R.id.iv_poster)
        val title: TextView = v.findViewById(R.id.tv_title)
        val runtime: TextView = v.findViewById(R.id.tv_runtime)
        val overview: TextView = v.findViewById(R.id.tv_overview)
        val playButton: ImageButton = v.findViewById(R.id.btn_play)
        val collapseButton: ImageButton = v.findViewById(R.id.btn_collapse)
        val progressBar: CircularProgressBar = v.findViewById(R.id.progress_bar)
    }
}
