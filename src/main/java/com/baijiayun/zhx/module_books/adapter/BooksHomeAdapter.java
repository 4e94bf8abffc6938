/*
 * Flattens the book home data into a list of rows, with each row's view type kept in a parallel
 * list, and shows them on a six-span grid. setData rebuilds both lists in display order. The span
 * lookup installed on attach sets each row's width by its type. A row click is routed by the
 * item's class to the book listener or the classify listener, which gets the category id together
 * with the full category list.
 */
package com.baijiayun.zhx.module_books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.bean.BookClassifyBean;
import com.baijiayun.zhx.module_books.bean.BookHomeBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.bean.BookRecommendBean;
import com.baijiayun.zhx.module_main.loader.GlideImageLoader;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.nj.baijiayun.module_common.helper.BannerJumper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Book home sections on a six-span grid: the banner (full row), the categories (three a row),
 * each recommended category with its books (three a row), then "recommended for you" (two a row).
 */
public class BooksHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Classify id handed to the classify listener for "all books".
     */
    public static final int ALL_CLASSIFY = -10;
    /**
     * TYPE_ROUND rows use the book layout and binding; only their span differs from TYPE_BOOK.
     */
    private static final int TYPE_BANNER = 0, TYPE_CLASSIFY = 1, TYPE_TITLE = 2, TYPE_BOOK = 3, TYPE_ROUND = 4;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * mItems and mTypes grow only through add, so index i of one always matches index i of the
     * other.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();
    /**
     * Kept whole so each classify click can hand the full category list to the listener.
     */
    private List<BookClassifyBean> mClassifyList;
    private OnBookClickListener mBookClickListener;
    private OnClassifyClickListener mClassifyClickListener;

    public interface OnBookClickListener {
        void onBookClick(BookInfoBean bean);
    }

    /**
     * classifyId is the category to open, or ALL_CLASSIFY; position is the clicked row.
     */
    public interface OnClassifyClickListener {
        void onClassifyClick(int classifyId, int position, List<BookClassifyBean> classifyList);
    }

    public BooksHomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setBookClickListener(OnBookClickListener listener) {
        mBookClickListener = listener;
    }

    public void setClassifyClickListener(OnClassifyClickListener listener) {
        mClassifyClickListener = listener;
    }

    public void setData(BookHomeBean data) {
        mItems.clear();
        mTypes.clear();
        // The category list may be null; addAll then adds nothing.
        mClassifyList = data.getCateList();
        if (data.getBanner() != null && data.getBanner().size() > 0) {
            // The whole banner list is stored as one item, so the carousel takes a single row.
            add(data.getBanner(), TYPE_BANNER);
        }
        addAll(mClassifyList, TYPE_CLASSIFY);
        if (data.getRecList() != null) {
            for (BookRecommendBean rec : data.getRecList()) {
                // A group with no books is skipped along with its title row.
                if (rec.getList() != null && rec.getList().size() > 0) {
                    add(rec, TYPE_TITLE);
                    addAll(rec.getList(), TYPE_BOOK);
                }
            }
        }
        if (data.getRoundList() != null && data.getRoundList().size() > 0) {
            // A String item marks this title, so clicking it reports ALL_CLASSIFY.
            add(mContext.getString(R.string.books_recommend_for_you), TYPE_TITLE);
            addAll(data.getRoundList(), TYPE_ROUND);
        }
        // Both lists were rebuilt from scratch, so every row is redrawn.
        notifyDataSetChanged();
    }

    private void add(Object item, int type) {
        mItems.add(item);
        mTypes.add(type);
    }

    private void addAll(List<?> items, int type) {
        if (items != null) {
            for (Object item : items) {
                add(item, type);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes apply only under a GridLayoutManager and assume it has six spans.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // On six spans, categories and books at 2 fit three a row, round books at 3
                    // fit two, and banner and titles at 6 fill the row.
                    switch (getItemViewType(position)) {
                        case TYPE_CLASSIFY:
                        case TYPE_BOOK:
                            return 2;
                        case TYPE_ROUND:
                            return 3;
                        default:
                            return 6;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_BOOK and TYPE_ROUND both fall through to the book layout.
        int layout = viewType == TYPE_BANNER ? R.layout.books_item_home_banner
                : viewType == TYPE_CLASSIFY ? R.layout.books_item_home_classify
                : viewType == TYPE_TITLE ? R.layout.books_item_home_title : R.layout.books_item_home_book;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(mInflater.inflate(layout, parent, false)) {
        };
        // The position is read at click time rather than at bind, so it follows moves; a removed
        // row reports NO_POSITION.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    private void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = mItems.get(position);
        // A book with no book listener matches none of the later branches, so the click does
        // nothing.
        if (item instanceof BookInfoBean && mBookClickListener != null) {
            mBookClickListener.onBookClick((BookInfoBean) item);
        } else if (mClassifyClickListener != null) {
            if (item instanceof BookClassifyBean) {
                // Category cells and recommendation titles each pass their own id.
                mClassifyClickListener.onClassifyClick(((BookClassifyBean) item).getId(), position, mClassifyList);
            } else if (item instanceof BookRecommendBean) {
                mClassifyClickListener.onClassifyClick(((BookRecommendBean) item).getId(), position, mClassifyList);
            } else if (item instanceof String) {
                // The "recommended for you" title opens all books.
                mClassifyClickListener.onClassifyClick(ALL_CLASSIFY, position, mClassifyList);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                // TYPE_BANNER rows always hold the banner list stored by setData.
                List<BannerBean> banners = (List<BannerBean>) item;
                List<String> titles = new ArrayList<>();
                for (BannerBean banner : banners) {
                    titles.add(banner.getTitle());
                }
                Banner bannerView = view.findViewById(R.id.main_banner);
                // The carousel is rebuilt on every bind and changes slides every 3000 ms.
                bannerView.setBannerStyle(1).setImageLoader(new GlideImageLoader()).isAutoPlay(true).setIndicatorGravity(6).setDelayTime(3000).setImages(banners).setBannerTitles(titles).start();
                // The banner reports one-based positions.
                bannerView.setOnBannerClickListener(new com.youth.banner.listener.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int index) {
                        // Example: the first slide reports 1, which opens banners.get(0).
                        BannerJumper.openBanner(banners.get(index - 1), mContext);
                    }
                });
                break;
            case TYPE_CLASSIFY:
                BookClassifyBean classify = (BookClassifyBean) item;
                GlideManager.getInstance().setCommonPhoto(view.findViewById(R.id.iv_icon), mContext, classify.getImg());
                ((TextView) view.findViewById(R.id.tv_name)).setText(classify.getTitle());
                break;
            case TYPE_TITLE:
                ((TextView) view.findViewById(R.id.tv_title)).setText(item instanceof BookRecommendBean
                        ? ((BookRecommendBean) item).getTitle() : (String) item);
                break;
            default:
                // Covers both TYPE_BOOK and TYPE_ROUND rows, which always hold BookInfoBean items.
                BookInfoBean book = (BookInfoBean) item;
                GlideManager.getInstance().setCommonPhoto((ImageView) view.findViewById(R.id.iv_book), mContext, book.getImg());
                ((TextView) view.findViewById(R.id.tv_name)).setText(book.getName());
                // Uses the list adapter's price format so prices look the same on both screens.
                BooksListAdapter.showPrice(mContext, view.findViewById(R.id.tv_price), book.getPrice());
                break;
        }
    }
}
