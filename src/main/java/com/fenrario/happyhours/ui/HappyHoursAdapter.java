/*
 * Feeds a RecyclerView a mixed list of happy hours and ad items. Every item is kept in mItems, and
 * a parallel list holds only the HappyHour items. getItemViewType() picks a view type from each
 * item's class, onCreateViewHolder() builds the matching holder, and onBindViewHolder() fills it:
 * Glide loads images, ad rows use web views that get the bus, and Sharethrough rows use a
 * BasicAdView. Tapping a happy-hour row posts a HappyHourSelectedEvent carrying the happy-hour
 * list, the tapped index, the OAS URL maps and the YieldMo details, which callers supply through
 * the add and set methods.
 */
package com.fenrario.happyhours.ui;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.ui.event.HappyHourSelectedEvent;
import com.sharethrough.sdk.BasicAdView;
import com.sharethrough.sdk.Sharethrough;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.OasUrl;
import com.tormetra.android.data.model.YieldMo;
import com.tormetra.android.rx.EventBus;
import com.tormetra.android.view.OasAdWebView;
import com.tormetra.android.view.YieldMoAdWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Adapter for {@link HappyHour} items which is backed by the {@link android.support.v7.widget.RecyclerView}.
 */
class HappyHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType() and switched on in onCreateViewHolder(); they
     * must stay distinct.
     */
    private static final int VIEW_TYPE_HAPPY_HOUR = 0;
    private static final int VIEW_TYPE_YIELDMO = 1;
    private static final int VIEW_TYPE_OAS = 2;
    private static final int VIEW_TYPE_SHARETHROUGH = 3;

    private static final String TAG = HappyHoursAdapter.class.getSimpleName();
    private final EventBus mBus;
    private final FragmentActivity mActivity;
    /**
     * Every displayed item in display order; RecyclerView positions index into this list.
     */
    private final List<Parcelable> mItems;
    /**
     * Only the HappyHour items, updated by every add, addAll, clear and remove call. The click
     * event's index refers to this list, not to adapter positions: with items [ad, hourA, hourB],
     * tapping hourB gives index 1.
     */
    private final List<HappyHour> mHappyHours;
    /**
     * Filled through addOasDetailsUrls() and passed, as this same map object, into each selection
     * event.
     */
    private final Map<String, String> mOasDetailsUrls;
    private final Map<String, String> mOasClickToCallUrls;

    private YieldMo mYieldMoDetails;
    private Sharethrough mSharethrough;

    HappyHoursAdapter(EventBus bus, FragmentActivity activity, Sharethrough sharethrough) {
        mBus = bus;
        mActivity = activity;
        mSharethrough = sharethrough;
        mItems = new ArrayList<>();
        mHappyHours = new ArrayList<>();
        mOasDetailsUrls = new HashMap<>();
        mOasClickToCallUrls = new HashMap<>();

        // With stable ids on, RecyclerView matches rows across notifyDataSetChanged() using
        // getItemId().
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HAPPY_HOUR: {
                final View itemView = inflater.inflate(R.layout.item_happy_hour, viewGroup, false);
                viewHolder = new HappyHourViewHolder(itemView, mBus);
                break;
            }
            case VIEW_TYPE_YIELDMO: {
                final View itemView = inflater.inflate(R.layout.include_yield_mo, viewGroup, false);
                viewHolder = new YieldMoViewHolder(itemView);
                break;
            }
            case VIEW_TYPE_OAS: {
                final View itemView = inflater.inflate(R.layout.include_oas, viewGroup, false);
                viewHolder = new OasViewHolder(itemView);
                break;
            }
            case VIEW_TYPE_SHARETHROUGH: {
                // Sharethrough rows get a BasicAdView built in code rather than inflated;
                // prepareWithResourceIds gives it the layout and child view ids to fill.
                BasicAdView adView = new BasicAdView(viewGroup.getContext());
                adView.prepareWithResourceIds(R.layout.basic_ad, R.id.title, R.id.description,
                        R.id.advertiser, R.id.thumbnail, R.id.optout_icon, R.id.brand_logo);
                viewHolder = new BasicAdHolder(adView);
                break;
            }
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. The item at this position is cast to the type that
        // holder shows, which holds because getItemViewType() chose the holder from that same
        // item.
        if (holder instanceof HappyHourViewHolder) {
            HappyHourViewHolder happyHourViewHolder = (HappyHourViewHolder) holder;
            HappyHour happyHour = (HappyHour) mItems.get(position);
            // set the UI views and views' tag
            final List<String> images = happyHour.getImages();
            // With no image, the view is hidden and its bitmap cleared, so a recycled holder does
            // not keep showing the previous row's picture.
            if (images != null && !images.isEmpty()) {
                Glide.with(mActivity).load(images.get(0))
                        .centerCrop()
                        .into(happyHourViewHolder.image);
                happyHourViewHolder.image.setVisibility(View.VISIBLE);
            } else {
                happyHourViewHolder.image.setVisibility(View.GONE);
                happyHourViewHolder.image.setImageBitmap(null);
            }
            happyHourViewHolder.name.setText(happyHour.getName());
            happyHourViewHolder.description.setText(happyHour.getSpannedDescription());
            happyHourViewHolder.distance.setText(happyHour.getReadableDistance());
            happyHourViewHolder.endTime.setText(happyHour.getReadableEndTime());
            // The tag lets onClick() recover which HappyHour was tapped.
            happyHourViewHolder.itemView.setTag(happyHour);
        } else if (holder instanceof YieldMoViewHolder) {
            YieldMoViewHolder yieldMoViewHolder = (YieldMoViewHolder) holder;
            YieldMo yieldMo = (YieldMo) mItems.get(position);
            // The bus is set before loading. A YieldMo's toString() is loaded as page data, while
            // an OasUrl's toString() is loaded as a URL.
            yieldMoViewHolder.webView.setBus(mBus);
            yieldMoViewHolder.webView.loadData(yieldMo.toString(), null, null);
        } else if (holder instanceof OasViewHolder) {
            OasViewHolder oasViewHolder = (OasViewHolder) holder;
            OasUrl oasUrl = (OasUrl) mItems.get(position);
            oasViewHolder.webView.setBus(mBus);
            oasViewHolder.webView.loadUrl(oasUrl.toString());
        } else if (holder instanceof BasicAdHolder) {
            BasicAdView basicAdView = (BasicAdView) (holder.itemView);
            // The Sharethrough SDK fills the view with the creative for this adapter position.
            mSharethrough.putCreativeIntoAdView(basicAdView, position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycled ad web views are unsubscribed and hidden; onBindViewHolder() sets the bus again
        // before the next load.
        if (holder instanceof YieldMoViewHolder) {
            YieldMoViewHolder yieldMoViewHolder = (YieldMoViewHolder) holder;
            yieldMoViewHolder.webView.unsubscribe();
            yieldMoViewHolder.webView.setVisibility(View.INVISIBLE);
        } else if (holder instanceof OasViewHolder) {
            OasViewHolder oasViewHolder = (OasViewHolder) holder;
            oasViewHolder.webView.unsubscribe();
            oasViewHolder.webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's hash code serves as its stable id
        return mItems.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Any other class throws, so only HappyHour, YieldMo, OasUrl and the Sharethrough model
        // may be added. The model is named in full because the SDK's Sharethrough class is
        // imported.
        final Object obj = mItems.get(position);
        if (obj instanceof HappyHour) {
            viewType = VIEW_TYPE_HAPPY_HOUR;
        } else if (obj instanceof YieldMo) {
            viewType = VIEW_TYPE_YIELDMO;
        } else if (obj instanceof OasUrl) {
            viewType = VIEW_TYPE_OAS;
        } else if (obj instanceof com.tormetra.android.data.model.Sharethrough) {
            viewType = VIEW_TYPE_SHARETHROUGH;
        } else {
            throw new IllegalStateException("item is not a valid type");
        }
        return viewType;
    }

    /**
     * Appends the item and notifies just that row: with 3 items, the new one lands at position 3.
     */
    public void add(Parcelable object) {
        mItems.add(object);
        if (object instanceof HappyHour) {
            mHappyHours.add((HappyHour) object);
        }
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * position must lie between 0 and the current count, or ArrayList.add throws; only that row is
     * animated in.
     */
    public void add(Parcelable object, int position) {
        mItems.add(position, object);
        if (object instanceof HappyHour) {
            mHappyHours.add((HappyHour) object);
        }
        notifyItemInserted(position);
    }

    /**
     * Appends the items but refreshes the whole list rather than a range.
     */
    public void addAll(List<? extends Parcelable> items) {
        mItems.addAll(items);
        for (Object item : items) {
            if (item instanceof HappyHour) {
                mHappyHours.add((HappyHour) item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties both lists; the OAS maps and the YieldMo details are kept.
     */
    public void clear() {
        mItems.clear();
        mHappyHours.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the position the happy hour held before removal. If it was absent, this returns -1
     * and both lists stay unchanged.
     */
    public int remove(HappyHour happyHour) {
        final int position = mItems.indexOf(happyHour);
        mItems.remove(happyHour);
        mHappyHours.remove(happyHour);
        notifyDataSetChanged();
        return position;
    }

    /**
     * Returns the live lists rather than copies; changing them from outside skips the adapter's
     * notify calls.
     */
    public List<HappyHour> getHappyHours() {
        return mHappyHours;
    }

    public List<Parcelable> getItems() {
        return mItems;
    }

    @Override
    public void onClick(View view) {
        Timber.d("onlick()");
        // The tag set in onBindViewHolder() identifies the row, and indexOf locates it in
        // mHappyHours.
        HappyHour happyHour = (HappyHour) view.getTag();
        mBus.post(new HappyHourSelectedEvent(mHappyHours, mHappyHours.indexOf(happyHour),
                mOasDetailsUrls, mOasClickToCallUrls, mYieldMoDetails));
    }

    /**
     * Stored for later selection events; null is accepted and only skips the log line.
     */
    public void setYieldMoDetails(YieldMo yieldMo) {
        mYieldMoDetails = yieldMo;
        if (yieldMo != null) {
            Timber.d("yield mo object: " + yieldMo.toString());
        }
    }

    /**
     * With clear true, the map ends up holding only the new entries. With false, they merge and
     * new values replace old ones: {a:1} plus {a:2, b:3} gives {a:2, b:3}.
     */
    public void addOasDetailsUrls(Map<String, String> oasDetailsUrls, boolean clear) {
        if (clear) {
            mOasDetailsUrls.clear();
        }
        mOasDetailsUrls.putAll(oasDetailsUrls);
    }

    /**
     * Same clear-or-merge rule as addOasDetailsUrls(), applied to the click-to-call map.
     */
    public void addOasClickToCallUrls(Map<String, String> oasClickToCallUrls, boolean clear) {
        if (clear) {
            mOasClickToCallUrls.clear();
        }
        mOasClickToCallUrls.putAll(oasClickToCallUrls);
    }

    public Map<String, String> getOasDetailsUrls() {
        return mOasDetailsUrls;
    }

    public Map<String, String> getOasClickToCallUrls() {
        return mOasClickToCallUrls;
    }

    public YieldMo getYieldMoDetails() {
        return mYieldMoDetails;
    }

    /**
     * Row holder for a HappyHour; taps anywhere on happyHourItem go to the enclosing adapter's
     * onClick().
     */
    class HappyHourViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.happy_hour_item)
        ViewGroup happyHourItem;

        @InjectView(R.id.image)
        ImageView image;

        @InjectView(R.id.name)
        TextView name;

        @InjectView(R.id.description)
        TextView description;

        @InjectView(R.id.distance)
        TextView distance;

        @InjectView(R.id.end_time)
        TextView endTime;

        final EventBus mBus;

        HappyHourViewHolder(View itemView, EventBus bus) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is attached after inject(), because happyHourItem is only set by that
            // call.
            happyHourItem.setOnClickListener(HappyHoursAdapter.this);
            mBus = bus;
        }

    }

    class YieldMoViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.webview)
        YieldMoAdWebView webView;

        public YieldMoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class OasViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.webview)
        OasAdWebView webView;

        public OasViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Wraps the BasicAdView built in onCreateViewHolder(); onBindViewHolder() reads it back from
     * itemView.
     */
    class BasicAdHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView description;

        public BasicAdHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
        }

    }


}
