/*
 * Shows the slider's sections (sliderData.pageHandlers) in a RecyclerView, one item per PageGroup,
 * and passes item taps to a subclass through onItemClick. At construction it measures every
 * section offscreen with a detached holder. Each size goes into section.spacing and the sum into
 * totalSize, so the slider knows its extents before any real row is laid out. Binding marks the
 * section holding the controller's current page as selected, colours its title and lets the holder
 * apply its distance-based scaling. Item ids are positions, with stable ids turned on.
 */
package pageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article2.Page;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

public abstract class PageSliderSectionAdapter extends RecyclerView.Adapter {
    
    public final Context context;
    public final PageSliderController sliderData;
    /**
     * Sum of every section.spacing from the last measureItems call, in pixels: a total width on
     * tablets and a total height on phones.
     */
    public int totalSize;
    
    /**
     * Receives the holder of the tapped item, found through the view tag set when the item was
     * bound.
     */
    public abstract void onItemClick(PageSliderSectionViewHolder vh);
    
    public PageSliderSectionAdapter(Context context, PageSliderController sliderData) {
        this.context = context;
        this.sliderData = sliderData;
        // Measuring happens in the constructor, so sliderData must already hold its sections and
        // context must be able to inflate layouts.
        measureItems();
        this.setHasStableIds(true);
    }
    
    // Measures every section with a throwaway holder and sums up their sizes.
    public void measureItems() {
        // Reset first so a repeated call recomputes the total instead of adding to the old one.
        totalSize = 0;
        
        final Point screenSize = ScreenUtils.getScreenSize(context);
        // The measuring holder has a null parent; it only sets text and measures, and never
        // reaches updateScale, which reads the parent.
        final PageSliderSectionViewHolder dummyHolder = new PageSliderSectionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.page_slider_section, null), null);
        
        // Inflating with a null root leaves the view without layout params, so WRAP_CONTENT params
        // are set before measuring.
        dummyHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        for (PageGroup section : sliderData.pageHandlers) {
            dummyHolder.section = section;
            dummyHolder.titleView.setText(section.label);
            dummyHolder.itemView.setTag(dummyHolder);
            
            // Tablets lay sections out along the width and phones along the height, so
            // section.spacing holds a width on one and a height on the other.
            if (ScreenUtils.isTablet()) {
                dummyHolder.itemView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                section.spacing = dummyHolder.itemView.getMeasuredWidth();
            } else {
                // Width is capped at the screen width (AT_MOST), so a long label wraps and the
                // measured height counts the wrapped lines.
                dummyHolder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.UNSPECIFIED);
                section.spacing = dummyHolder.itemView.getMeasuredHeight();
            }
            
            // Three sections measuring 120, 90 and 150 px give totalSize = 360.
            totalSize += section.spacing;
        }
    }
    
    public PageGroup getItem(int position) {
        return sliderData.pageHandlers.get(position);
    }
    
    @Override
    public int getItemCount() {
        return sliderData.pageHandlers.size();
    }
    
    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot in the list rather than a particular
        // PageGroup object.
        return position;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PageSliderSectionViewHolder vh = (PageSliderSectionViewHolder) holder;
        
        vh.section = sliderData.pageHandlers.get(position);
        vh.titleView.setText(vh.section.label);
        
        // The tag lets clickListener map the tapped view back to this holder.
        vh.itemView.setTag(vh);
        final Page currentPage = sliderData.getCurrentPage();
        
        // The flag is stored on the section itself because updateScale reads it later to choose
        // the title colour.
        vh.section.selected = vh.section.containsPage(currentPage);
        vh.contentView.setSelected(vh.section.selected);
        
        // On phones updateScale replaces this colour on unselected items with its gray-to-white
        // blend.
        vh.titleView.setTextColor(vh.section.selected ? PageSliderSectionViewHolder.greenColor : Color.WHITE);
        
        vh.updateScale();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Real holders keep the RecyclerView as parent, because updateScale scales by the parent's
        // measured height.
        final PageSliderSectionViewHolder vh = new PageSliderSectionViewHolder(LayoutInflater
                .from(context).inflate(R.layout.page_slider_section, null), parent);
        
        vh.itemView.setOnClickListener(clickListener);
        
        return vh;
    }
    
    /**
     * One listener is shared by all items; it depends on each item view's tag being the bound
     * holder.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick((PageSliderSectionViewHolder) v.getTag());
        }
    };
    
}
