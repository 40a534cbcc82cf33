package app.articles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController

/**
 * The pages of the articles pager: one details view per article, made by the host's builder and
 * loaded with the article, the service and the view mode. Reversed, the last article comes first.
 */
class ArticlesAdapter(
    var reverse: Boolean,
    service: Service?,
    var selectedArticle: Article?,
    val mode: ArticleHtmlController.ViewMode,
    private val builder: ArticleDetailsHost
) : RecyclerView.Adapter<ArticlesAdapter.ArticleHolder>() {

    val articles: MutableList<Article> = ArrayList()

    /** A new service (after a sign-in) binds the pages again, so that the first one bound shows itself anew. */
    var service: Service? = service
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ArticleHolder(@JvmField val articleView: ArticleDetailsView) : RecyclerView.ViewHolder(articleView)

    fun articleAt(position: Int): Article = articles[if (reverse) articles.size - 1 - position else position]

    override fun getItemCount(): Int = articles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleHolder {
        val view = builder.createView()
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return ArticleHolder(view)
    }

    override fun onBindViewHolder(holder: ArticleHolder, position: Int) {
        holder.articleView.loadArticle(articleAt(position), service, null, null, mode, null)
        builder.onViewBound(holder.articleView, position)
    }
}
