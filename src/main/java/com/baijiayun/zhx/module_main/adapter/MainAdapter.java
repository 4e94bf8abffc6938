/*
 * Drives the home screen list: setData hands an IndexBean to ItemLayoutConfig, which turns the
 * ordered, displayed blocks into flat row positions, and the adapter then maps each position to a
 * view type and binds it from the same IndexBean. ItemLayoutConfig keeps parallel lists of block
 * types and block start positions, plus the title row of each course group. getItemViewType,
 * onBindViewHolder and the title helpers all read that shared state, so it has to be rebuilt
 * through setData whenever the data changes. Banner and entry blocks are one row each, and every
 * other block starts with a title row followed by a capped number of rows. Clicks are forwarded to
 * the listener interfaces declared at the end.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.ScreenUtils;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.HomeConfigBean;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.baijiayun.zhx.module_main.bean.IndexCourseBean;
import com.baijiayun.zhx.module_main.bean.IndexCourseListBean;
import com.baijiayun.zhx.module_main.bean.IndexDetonationData;
import com.baijiayun.zhx.module_main.bean.IndexNewsBean;
import com.baijiayun.zhx.module_main.bean.IndexSubjectData;
import com.baijiayun.zhx.module_main.loader.GlideImageLoader;
import com.baijiayun.zhx.module_main.view.MainCourseViewNewFuture;
import com.baijiayun.zhx.module_main.view.MainEntryView;
import com.baijiayun.zhx.module_main.view.MainLectureView;
import com.baijiayun.zhx.module_main.view.MainNewsView;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.nj.baijiayun.module_common.widget.CommonTipView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    //VIEW TYPE
    private static final int VIEW_TYPE_BANNER = 0, VIEW_TYPE_ENTRY = 1, VIEW_TYPE_SUBJECT = 3;
    /**
     * These view type numbers differ from the block type numbers used in ItemLayoutConfig, and
     * resolveViewType translates between them, so block 6 becomes VIEW_TYPE_DETONATION (4) and
     * block 3 becomes VIEW_TYPE_COURSE (5).
     */
    private static final int VIEW_TYPE_NEWS = 7, VIEW_TYPE_COURSE = 5, VIEW_TYPE_DETONATION = 4, VIEW_TYPE_FACE_COURSE = 6;

    /**
     * The title rows of every titled block share this one view type, and getSectionType works out
     * at bind time which block a title belongs to.
     */
    private static final int VIEW_TYPE_TITLE = 2;//标题item

    /**
     * Set by setData and read by every bind and by the click handlers, so rows and clicks reflect
     * the latest data.
     */
    private IndexBean mIndexBean;
    /**
     * Null until the first setData creates it, and later calls update the same instance in place.
     * getItemCount returns 0 while it is null, so the other readers never see it null.
     */
    private ItemLayoutConfig config;


    /**
     * Banner, subject, entry, more and detonation clicks read these fields when the click happens.
     * Course, face-course and news views are handed the listener at bind time, so a change reaches
     * them only on their next bind.
     */
    private BannerClickListener mOnBannerClickListener;
    private OnCourseClickListener mOnCourseClickListener;
    private OnEntryClickListener mOnEntryClickListener;
    private OnMoreClickListener mOnMoreClickListener;
    private OnNewsClickListener mOnNewsClickListener;
    private OnSubjectClickListener mOnSubjectClickListener;

    public MainAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not used because views are inflated or built without it, so holders that
        // need full-width rows set their own layout params.
        return generateViewHolder(viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only when the adapter attaches, so a GridLayoutManager must
        // already be on the RecyclerView by then. Other layout managers are left alone.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every view type, unknown ones included, gets a span size of 2.
                    switch (getItemViewType(position)) {
                        case VIEW_TYPE_BANNER:
                        case VIEW_TYPE_ENTRY:
                        case VIEW_TYPE_TITLE:
                        case VIEW_TYPE_SUBJECT:
                        case VIEW_TYPE_DETONATION:
                        case VIEW_TYPE_FACE_COURSE:
                        case VIEW_TYPE_NEWS:
                            return 2;
                        case VIEW_TYPE_COURSE:
                            return 2;
                        default:
                            return 2;
                    }
                }
            });
        }
    }

    /**
     * Banner, entry, subject and detonation rows are inflated from layouts with a null parent, and
     * the other rows wrap custom views built in code.
     */
    private RecyclerView.ViewHolder generateViewHolder(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                return new BannerViewHolder(View.inflate(mContext, R.layout.main_item_list_banner, null));
            case VIEW_TYPE_ENTRY:
                return new EntryViewHolder(View.inflate(mContext, R.layout.main_item_list_entry, null));
            case VIEW_TYPE_TITLE:
                return new TipViewHolder(new CommonTipView(mContext));
            case VIEW_TYPE_SUBJECT:
                return new SubjectViewHolder(View.inflate(mContext, R.layout.main_item_list_subject, null));
            case VIEW_TYPE_DETONATION:
                return new DetonationViewHolder(View.inflate(mContext, R.layout.main_item_list_detonation, null), mContext);
            case VIEW_TYPE_COURSE:
                return new CourseViewHolder(new MainCourseViewNewFuture(mContext));
            case VIEW_TYPE_FACE_COURSE:
                return new LectureViewHolder(new MainLectureView(mContext));
            case VIEW_TYPE_NEWS:
                return new NewsViewHolder(new MainNewsView(mContext));
            default:
                // resolveViewType returns only the eight types handled above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                // Titles are collected in banner-list order so that each title lines up with the
                // image at the same index.
                List<String> bannerTitles = new ArrayList<>();
                for (int i = 0; i < mIndexBean.getBannerList().size(); i++) {
                    bannerTitles.add(mIndexBean.getBannerList().get(i).getTitle());
                }
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                ViewGroup.LayoutParams params = bannerViewHolder.banner.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The banner is full width and 72.5% of the screen width tall, so a 1080 px wide
                // screen gives 783 px.
                params.height = (int) (ScreenUtils.getScreenWidth()*0.725);
                bannerViewHolder.banner.setLayoutParams(params);
                bannerViewHolder.banner
                        .setBannerStyle(1)
                        .setImageLoader(new GlideImageLoader())
                        .setBannerAnimation(com.youth.banner.Transformer.DepthPage)
                        .isAutoPlay(true)
                        .setIndicatorGravity(6)
                        .setDelayTime(3000)
                        .setImages(mIndexBean.getBannerList())
                        .setBannerTitles(bannerTitles)
                        .start();
                // The listener reads mIndexBean when it is clicked, so it uses the banner list
                // from the most recent setData.
                bannerViewHolder.banner.setOnBannerClickListener(new com.youth.banner.listener.OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (mOnBannerClickListener != null) {
                            BannerBean bannerBean = mIndexBean.getBannerList().get(position - 1);
                            mOnBannerClickListener.onBannerClick(bannerBean);
                        }
                    }
                });
                break;
            // Entry views are rebuilt from config's entry list on every bind, and existing
            // children are reused.
            case VIEW_TYPE_ENTRY:
                ((EntryViewHolder) holder).bindEntries();
                break;
            case VIEW_TYPE_TITLE:
                TipViewHolder tipViewHolder = (TipViewHolder) holder;
                CommonTipView tipView = (CommonTipView) tipViewHolder.itemView;
                // This position is a title row, which getSectionType requires. Its result picks
                // both the title text and the behaviour of the more button.
                int type = config.getSectionType(position);
                showTipView(type, tipView, position);
                break;

            case VIEW_TYPE_SUBJECT:

                SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
                final List<IndexSubjectData> subjects = mIndexBean.getSubjectList();
                // With no subjects, the container is hidden and return ends this bind at once, so
                // nothing below runs.
                if (subjects == null || subjects.size() == 0) {
                    subjectViewHolder.subjectContainer.setVisibility(View.GONE);
                    return;
                }

                subjectViewHolder.subjectContainer.setVisibility(View.VISIBLE);
                // One listener serves all three slots. Each slot's tag holds its index into
                // subjects, which is read back on click to pass that subject's id and name.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSubjectClickListener != null) {
                            mOnSubjectClickListener.onCourseClick(subjects.get((Integer) v.getTag()).getSubject_id(), subjects.get((Integer) v.getTag()).getSubject_name());
                        }
                    }
                };

                //科目1
                IndexSubjectData subject1 = get(subjects, 0);
                // get returns null when the list is shorter than the slot index, and that slot is
                // then left as it was. At most three subjects are shown.
                if (subject1 != null) {
                    GlideManager.getInstance().setCommonPhoto(subjectViewHolder.subject1Image, 0, mContext, subject1.getSubject_img(), false);
                    subjectViewHolder.subject1Title.setText(subject1.getSubject_name());
                    subjectViewHolder.subject1Layout.setTag(0);
                    subjectViewHolder.subject1Layout.setOnClickListener(onClickListener);
                }

                //科目2
                IndexSubjectData subject2 = get(subjects, 1);
                if (subject2 != null) {
                    GlideManager.getInstance().setCommonPhoto(subjectViewHolder.subject2Image, 0, mContext, subject2.getSubject_img(), false);
                    subjectViewHolder.subject2Title.setText(subject2.getSubject_name());
                    subjectViewHolder.subject2Layout.setTag(1);
                    subjectViewHolder.subject2Layout.setOnClickListener(onClickListener);
                }

                //科目3
                IndexSubjectData subject3 = get(subjects, 2);
                if (subject3 != null) {
                    GlideManager.getInstance().setCommonPhoto(subjectViewHolder.subject3Image, 0, mContext, subject3.getSubject_img(), false);
                    subjectViewHolder.subject3Title.setText(subject3.getSubject_name());
                    subjectViewHolder.subject3Layout.setTag(2);
                    subjectViewHolder.subject3Layout.setOnClickListener(onClickListener);
                }

                break;
            case VIEW_TYPE_DETONATION:

                DetonationViewHolder detonationViewHolder = (DetonationViewHolder) holder;
                List<IndexDetonationData> detonationBeans = mIndexBean.getTodayDetonationList();
                // The holder's own horizontal adapter receives the detonation items on every bind.
                detonationViewHolder.adapter.addAll(detonationBeans, true);
                // The item listener is replaced on each bind and reads mOnCourseClickListener at
                // click time, passing type 1 with the item's id.
                detonationViewHolder.adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<IndexDetonationData>() {
                    @Override
                    public void onItemClick(int position, View view, IndexDetonationData data) {
                        if (mOnCourseClickListener != null) {
                            mOnCourseClickListener.onCourseClick(1, data.getId());
                        }
                    }
                });

                break;
            case VIEW_TYPE_COURSE:
                CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
                MainCourseViewNewFuture courseView = (MainCourseViewNewFuture) courseViewHolder.itemView;
                // getCourseBean maps this row to its course group and to the item inside that
                // group.
                courseView.setCourseBean(getCourseBean(position));
                courseView.setOnCourseClickListener(mOnCourseClickListener);
                courseView.setBackgroundColor(Color.WHITE);
                break;
            case VIEW_TYPE_FACE_COURSE:
                LectureViewHolder lectureViewHolder = (LectureViewHolder) holder;
                MainLectureView lectureView = (MainLectureView) lectureViewHolder.itemView;
                // The title sits at faceCourseStart, so position faceCourseStart+1 maps to index
                // 0. For example, with a start of 10, positions 11 and 12 map to indexes 0 and 1.
                // The divider check below compares against the displayed count, capped at two.
                int index = position - config.getFaceCourseStart() - 1;
                lectureView.setLectureInfo(mIndexBean.getFaceCourseList().get(index));
                lectureView.setOnCourseClickListener(mOnCourseClickListener);
                lectureView.setBackgroundColor(Color.WHITE);
                lectureView.showBottomDivider(index != Math.min(mIndexBean.getFaceCourseList().size(), 2) - 1);
                break;
            case VIEW_TYPE_NEWS:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                MainNewsView newsView = (MainNewsView) newsViewHolder.itemView;
                // The news title sits at the block start, so with a start of 15, positions 16 to
                // 20 map to indexes 0 to 4 of the first news group's list.
                int index1 = position - config.getNewsStart() - 1;
                newsView.setNewsInfo(mIndexBean.getNewsList().get(0).getCourse_list().get(index1));
                // The divider is hidden on the last shown row. With seven news items only five are
                // laid out, so index 4 gets no divider.
                newsView.showBottomDivider(index1 != Math.min(mIndexBean.getNewsList().get(0).getCourse_list().size(), 5) - 1);
                newsView.setOnNewsClickListener(mOnNewsClickListener);
                newsView.setBackgroundColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    private void showTipView(int type, CommonTipView tipView, int position) {
        // onMoreClick receives 0 for courses, 7 for face courses and -1 for every other title. The
        // more button is shown only for course, face course and news titles (setMoreVisible takes
        // "gone").
        int moreType = -1;

        // The title text comes from getTipString and is null when the data has no home block
        // config.
        tipView.setTipTitle(getTipString(type, position));
        switch (type) {
            case VIEW_TYPE_COURSE:
                tipView.setMoreVisible(false);
                moreType = 0;
                break;
            case VIEW_TYPE_FACE_COURSE:
                tipView.setMoreVisible(false);
                moreType = 7;
                break;
            case VIEW_TYPE_NEWS:
                tipView.setMoreVisible(false);
                break;
            default:
                tipView.setMoreVisible(true);
                break;

        }
        // The type is copied into a final local so that the anonymous listener can capture it.
        final int finalMoreType = moreType;
        tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnMoreClickListener is called directly, so it must be set before any title's
                // more button is tapped.
                mOnMoreClickListener.onMoreClick(finalMoreType);
            }
        });
    }

    /**
     * Returns null for every type, course titles included, when the data carries no home block
     * config. Otherwise block titles come from the home names in that config.
     */
    private String getTipString(int type, int position) {
        if (mIndexBean.getHomeBlockConfig() == null) {
            return null;
        }
        switch (type) {

            case VIEW_TYPE_SUBJECT:
                return mIndexBean.getHomeBlockConfig().getSubjectList().getHome_name();

            case VIEW_TYPE_DETONATION:
                return mIndexBean.getHomeBlockConfig().getTodayDetonationList().getHome_name();
            case VIEW_TYPE_FACE_COURSE:
                return mIndexBean.getHomeBlockConfig().getFaceCourseList().getHome_name();
            case VIEW_TYPE_NEWS:
                return mIndexBean.getHomeBlockConfig().getNewsList().getHome_name();
            case VIEW_TYPE_COURSE:
                List<IndexCourseListBean> todayCoursesList = mIndexBean.getTodayCoursesList();
                // courseStarts lists the course title rows in group order, so the index of this
                // position is the group's index. With starts [5, 10], position 10 gives group 1.
                int index = config.getCourseStarts().indexOf(position);
                IndexCourseListBean indexCourseListBean = todayCoursesList.get(index);
                return indexCourseListBean.getName();
            default:
                return null;
        }
    }

    /**
     * Finds the course group whose title row is the greatest start not above position, then the
     * item within that group. With starts [5, 10], position 7 stops at i = 1 because 7 < 10,
     * giving group 0 and item 7 - 1 - 5 = 1. Position 11 never stops early and reaches the
     * last-index check, giving group 1 and item 0.
     */
    private IndexCourseBean getCourseBean(int position) {

        List<Integer> list = config.getCourseStarts();
        int start = -1;
        for (int i = 0; i < list.size(); i++) {
            if (position < list.get(i)) {
                start = --i;
                break;
            }

            if (i == list.size() - 1) {
                if (position >= list.get(i)) {
                    start = i;
                }
            }

        }
        // A start of -1 means position lay before the first course title, and it is then replaced
        // by the last group. Course rows always follow the block's first title, so getViewType
        // does not produce this case.
        if (start == -1)
            start = list.size() - 1;

        List<IndexCourseListBean> todayCoursesList = mIndexBean.getTodayCoursesList();
        IndexCourseListBean indexCourseListBean = todayCoursesList.get(start);
        // The 1 skips the group's own title row.
        IndexCourseBean bean = indexCourseListBean.getCourse_list().get(position - 1 - list.get(start));

        return bean;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached after setData, because getItemCount stays 0 until config exists.
        return config.getViewType(position);
    }

    @Override
    public int getItemCount() {
        return config == null ? 0 : config.itemCount;
    }


    public void setData(IndexBean indexBean) {
        this.mIndexBean = indexBean;
        if (config == null) {
            config = ItemLayoutConfig.create(indexBean);
        } else {
            config.update(indexBean);
        }
        // A full refresh is used because block positions and row counts can all shift with new
        // data.
        notifyDataSetChanged();
    }


    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        mOnMoreClickListener = onMoreClickListener;
    }


    public void setOnCourseClickListener(OnCourseClickListener onCourseClickListener) {
        mOnCourseClickListener = onCourseClickListener;
    }


    public void setOnBannerClickListener(BannerClickListener mOnBannerClickListener) {
        this.mOnBannerClickListener = mOnBannerClickListener;
    }


    public void setOnNewsClickListener(OnNewsClickListener mOnNewsClickListener) {
        this.mOnNewsClickListener = mOnNewsClickListener;
    }


    public void setOnSubjectClickListener(OnSubjectClickListener mOnSubjectClickListener) {
        this.mOnSubjectClickListener = mOnSubjectClickListener;
    }


    public void setOnEntryClickListener(OnEntryClickListener mOnEntryClickListener) {
        this.mOnEntryClickListener = mOnEntryClickListener;
    }


    //区块类型: 0 轮播, 1 入口, 2 科目, 3 课程, 4 面授课, 5 资讯, 6 今日爆款
    static class ItemLayoutConfig {
        /**
         * The total number of rows, one past the last block's final row.
         */
        int itemCount;
        int bannerStart = -1;
        int entryStart = -1;
        int subjectStart = -1;
        int modelStart = -1;
        /**
         * The position of each course group's title row, in group order. Both title detection and
         * course item lookup depend on it.
         */
        List<Integer> courseStarts = new ArrayList<>();

        int faceCourseStart = -1;

        int newsStart = -1;

        /**
         * Parallel to blockTypes: the first row of each block, or -1 when the block produced no
         * rows.
         */
        List<Integer> blockStarts = new ArrayList<>();
        /**
         * Block types in display order, taken from the home config's sort values or from
         * typeOrder.
         */
        List<Integer> blockTypes = new ArrayList<>();

        /**
         * Displayed entry configs, sorted by their sort value. The entry block gets a row only
         * when this list is not empty.
         */
        List<HomeConfigBean.Config> entryConfigs = new ArrayList<>();

        /**
         * Instances come from create, which runs the first update.
         */
        private ItemLayoutConfig() {

        }

        //未配置区块时的默认顺序
        static Integer[] typeOrder = new Integer[]{0, 1, 2, 6, 3, 4, 5};

        public static ItemLayoutConfig create(IndexBean indexBean) {
            ItemLayoutConfig config = new ItemLayoutConfig();
            config.update(indexBean);
            return config;
        }

        /**
         * Walks the non-empty blocks and keeps the last one that starts at or before position.
         * With starts [0, -1, 1, 3, 5, 12, 15] from the default order, position 11 meets start 12
         * and resolves with block index 4, the course block. Since 11 is not a course title, it is
         * a course row.
         */
        public int getViewType(int position) {
            int type = 0;
            for (int i = 0, len = blockStarts.size(); i < len; i++) {
                // Empty blocks own no rows, so they take no part in the search.
                if (blockStarts.get(i) == -1) {
                    continue;
                }

                int start = blockStarts.get(i);
                if (start > position) {
                    return resolveViewType(type, position);
                }
                type = i;
            }

            // A position past every start belongs to the last non-empty block.
            return resolveViewType(type, position);
        }

        /**
         * 根据区块下标和列表位置得到 view type
         *
         * @param i        : 区块在 blockTypes 中的下标
         * @param position : 列表位置
         */
        private int resolveViewType(int i, int position) {
            // A course block can hold several title rows, one per group, so it checks
            // courseStarts. Every other titled block has a single title at its start. Unknown
            // block types are treated as banner.
            switch (blockTypes.get(i)) {
                case 0:
                    return VIEW_TYPE_BANNER;
                case 1:
                    return VIEW_TYPE_ENTRY;
                case 2:
                    return position == blockStarts.get(i) ? VIEW_TYPE_TITLE : VIEW_TYPE_SUBJECT;
                case 3:
                    return courseStarts.contains(position) ? VIEW_TYPE_TITLE : VIEW_TYPE_COURSE;
                case 4:
                    return position == blockStarts.get(i) ? VIEW_TYPE_TITLE : VIEW_TYPE_FACE_COURSE;
                case 5:
                    return position == blockStarts.get(i) ? VIEW_TYPE_TITLE : VIEW_TYPE_NEWS;
                case 6:
                    return position == blockStarts.get(i) ? VIEW_TYPE_TITLE : VIEW_TYPE_DETONATION;
                default:
                    return VIEW_TYPE_BANNER;
            }
        }


        /**
         * buildBlockTypes must run first, because on the configured path it also rebuilds
         * entryConfigs, which advancePosition reads for the entry block.
         */
        public void update(IndexBean indexBean) {
            blockTypes = buildBlockTypes(indexBean.getHomeBlockConfig());
            blockStarts.clear();
            courseStarts.clear();
            int start = 0;
            for (int i : blockTypes) {
                int newStart = advancePosition(i, start, indexBean);
                // A block that added no rows is marked -1 so that getViewType skips it.
                if (newStart == start) {
                    blockStarts.add(-1);//该section没有任何数据
                } else {
                    blockStarts.add(start);
                }
                start = newStart;
            }
            // Take the default order with a banner (always one row), no entries, some subjects and
            // detonation items, course groups of 6 and 1 courses, 3 face courses and 7 news items.
            // The blocks add 1, 0, 2, 2, 7, 3 and 6 rows, for an itemCount of 21.
            itemCount = start;
        }

        /**
         * A null config falls back to typeOrder and leaves entryConfigs as the previous update
         * built them, which is empty on the first pass. Otherwise every block config and the model
         * list must be non-null, because they are dereferenced directly.
         */
        private List<Integer> buildBlockTypes(HomeConfigBean config) {
            if (config == null) {
                return Arrays.asList(typeOrder);
            }
            List<Integer> types = new ArrayList<>();
            List<Integer> sort = new ArrayList<>();

            // Blocks are inserted by ascending sort value, and when two values are equal, the
            // block added first by this sequence comes first.
            addBlock(types, sort, config.getBannerList(), 0);
            addBlock(types, sort, config.getFaceCourseList(), 4);
            addBlock(types, sort, config.getNewsList(), 5);
            addBlock(types, sort, config.getSubjectList(), 2);
            addBlock(types, sort, config.getTodayCoursesList(), 3);
            addBlock(types, sort, config.getTodayDetonationList(), 6);
            addBlock(types, sort, config.getModelList(), 1);

            //组装入口区数据
            entryConfigs = buildEntryConfigs(config.getModelList().getList());
            return types;
        }

        /**
         * A null model list yields no entries, so the entry block gets no row.
         */
        private List<HomeConfigBean.Config> buildEntryConfigs(HomeConfigBean.ModelList modelList) {
            List<HomeConfigBean.Config> entryConfigs = new ArrayList<>();
            if (modelList == null) {
                return entryConfigs;
            }

            // When sort values are equal, the earlier call comes first, so book precedes discuss,
            // and so on down to face.
            addSortedEntry(entryConfigs, modelList.getBook());
            addSortedEntry(entryConfigs, modelList.getDiscuss());
            addSortedEntry(entryConfigs, modelList.getLibrary());
            addSortedEntry(entryConfigs, modelList.getTeacher());
            addSortedEntry(entryConfigs, modelList.getLive());
            addSortedEntry(entryConfigs, modelList.getFace());

            return entryConfigs;
        }

        /**
         * Adds an entry only when its display is 1, in ascending sort order and after any entries
         * with the same value. Inserting sorts 3, 1 and 2 in turn gives the order 1, 2, 3.
         */
        private void addSortedEntry(List<HomeConfigBean.Config> entryConfigs, HomeConfigBean.Config config) {
            if (config == null) {
                return;
            }
            if (config.getDisplay() == 1) {
                int sort = config.getSort();
                for (int i = 0, len = entryConfigs.size(); i < len; i++) {
                    if (entryConfigs.get(i).getSort() > sort) {
                        entryConfigs.add(i, config);
                        return;
                    }
                }
                entryConfigs.add(config);
            }
        }

        /**
         * Keeps types and sort aligned by inserting at the same index, and leaves out blocks whose
         * display is not 1. Banner sort 1, face sort 3 and news sort 2 give types [0, 5, 4].
         */
        private void addBlock(List<Integer> types, List<Integer> sort, HomeConfigBean.Config config, int type) {
            if (config.getDisplay() == 1) {
                for (int i = 0; i < sort.size(); i++) {
                    if (sort.get(i) > config.getSort()) {
                        sort.add(i, config.getSort());
                        types.add(i, type);
                        return;
                    }
                }
                sort.add(config.getSort());
                types.add(type);
            }
        }

        //按区块类型累加条目数，返回下一个区块的起始位置
        private int advancePosition(int sectionType, int start, IndexBean indexBean) {
            // Returns start unchanged when the block adds no rows, and update relies on that to
            // mark the block empty.
            switch (sectionType) {
                case 0:
                    bannerStart = start;
                    // The banner block always takes one row, even when the banner list is empty.
                    start++;
                    break;
                case 1:
                    if (entryConfigs != null && entryConfigs.size() > 0) {
                        entryStart = start;
                        start++;
                    }
                    break;
                case 2:

                    if (indexBean.getSubjectList() != null && indexBean.getSubjectList().size() > 0) {
                        subjectStart = start;

                        // Two rows: the title, and the single row holding up to three subjects.
                        start = start + 2;
                    }
                    break;
                case 3:

                    // Course starts are rebuilt here. update also clears them first, so a layout
                    // without a course block keeps none from an earlier pass.
                    courseStarts.clear();
                    List<IndexCourseListBean> todayCoursesList = indexBean.getTodayCoursesList();
                    if (todayCoursesList != null && todayCoursesList.size() > 0) {
                        // Each group adds its title plus at most four courses. From start 5,
                        // groups of 6 and 1 courses put their titles at 5 and 10, and the block
                        // ends at 12.
                        for (IndexCourseListBean courses : todayCoursesList) {
                            List<IndexCourseBean> course_list = courses.getCourse_list();
                            courseStarts.add(start);
                            int size;
                            // A group with a null list still takes its title row.
                            if (course_list == null) {
                                size = 0;
                            } else if (course_list.size() > 4) {
                                size = 4;
                            } else {
                                size = course_list.size();
                            }
                            size++;
                            start = start + size;
                        }
                    }
                    break;
                case 4:
                    // A title plus at most two face courses, so three courses from start 12 use
                    // positions 12 to 14.
                    if (indexBean.getFaceCourseList() != null && indexBean.getFaceCourseList().size() > 0) {
                        faceCourseStart = start;
                        int sz = indexBean.getFaceCourseList().size();
                        if (sz > 2) {
                            sz = 2;
                        }

                        sz++;

                        start = start + sz;
                    }

                    break;
                case 5:
                    if (indexBean.getNewsList() != null && indexBean.getNewsList().size() > 0) {
                        // Only the first news group is counted here, and only it is bound later.
                        List<IndexNewsBean> list = indexBean.getNewsList().get(0).getCourse_list();
                        if (list != null && list.size() > 0) {
                            newsStart = start;
                            // A title plus at most five items, so seven items from start 15 end
                            // the block at 21.
                            start = start + (list.size() > 5 ? 5 : list.size()) + 1;
                        }
                    }

                    break;
                case 6:
                    if (indexBean.getTodayDetonationList() != null && indexBean.getTodayDetonationList().size() > 0) {
                        // Two rows: the title, and one row holding the horizontal detonation list.
                        start += 2;
                    }


                    break;
            }
            return start;
        }

        /**
         * Returns the face-course block's start, which is its title position. Block type 4 must be
         * present, or indexOf gives -1 and get throws.
         */
        public int getFaceCourseStart() {
            return blockStarts.get(blockTypes.indexOf(4));
        }

        /**
         * The same lookup for the news block, type 5, with the same requirement.
         */
        public int getNewsStart() {
            return blockStarts.get(blockTypes.indexOf(5));
        }

        public List<Integer> getCourseStarts() {
            return courseStarts;
        }

        /**
         * pos must be a title row. Course titles are checked first because blockStarts holds only
         * the course block's first title, and for any other position indexOf would give -1.
         */
        public int getSectionType(int pos) {
            if (courseStarts.contains(pos)) {
                return VIEW_TYPE_COURSE;
            }

            int index = blockStarts.indexOf(pos);
            switch (blockTypes.get(index)) {
                case 2:
                    return VIEW_TYPE_SUBJECT;
                case 4:
                    return VIEW_TYPE_FACE_COURSE;
                case 5:
                    return VIEW_TYPE_NEWS;
                case 6:
                    return VIEW_TYPE_DETONATION;
                default:
                    // Banner and entry blocks never produce a title row, so a title bind does not
                    // reach this default.
                    return VIEW_TYPE_BANNER;
            }

        }

        public List<HomeConfigBean.Config> getEntryConfigs() {
            return entryConfigs;
        }
    }

    /**
     * Holds the banner widget, whose size and content are set on each bind.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.main_banner);
        }
    }

    /**
     * Non-static because it reads the adapter's config and context. Entries are bound at creation
     * and again on each bind.
     */
    private class EntryViewHolder extends RecyclerView.ViewHolder {

        public EntryViewHolder(View itemView) {
            super(itemView);
            // Full width, so that the weighted entry views share the whole row.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setBackgroundColor(Color.WHITE);
            // Binding here reads config, which already exists because holders are only created
            // once getItemCount is above zero.
            bindEntries();
        }

        private void bindEntries() {
            List<HomeConfigBean.Config> entryConfigs = config.getEntryConfigs();
            ViewGroup container = (ViewGroup) itemView;
            for (int i = 0; i < entryConfigs.size(); i++) {
                // Children are reused by index and cast to MainEntryView, and any that are missing
                // are created.
                MainEntryView entryView = (MainEntryView) container.getChildAt(i);
                if (entryView == null) {
                    entryView = new MainEntryView(mContext);
                    // A weight of 1 gives every entry an equal share of the width.
                    container.addView(entryView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                bindEntry(entryView, entryConfigs.get(i));
            }

            // Extra children are dropped from the end, so going from six entries to four removes
            // index 4 twice.
            while (container.getChildCount() > entryConfigs.size()) {
                container.removeViewAt(entryConfigs.size());
            }
        }

        /**
         * The config parameter shadows the adapter's config field, so here it holds the entry's
         * own settings.
         */
        private void bindEntry(MainEntryView entryView, HomeConfigBean.Config config) {
            final String entryName = config.getHome_name();
            final int resId;
            final int type;
            // A switch on a String throws NullPointerException if getBn returns null.
            switch (config.getBn()) {
                case "library":
                    type = OnEntryClickListener.ENTRY_LIBRARY;
                    resId = R.drawable.main_home_library;
                    break;
                case "book":
                    type = OnEntryClickListener.ENTRY_BOOKS;
                    resId = R.drawable.main_home_books;
                    break;
                case "teacher":
                    type = OnEntryClickListener.ENTRY_TEACHER;
                    resId = R.drawable.main_home_teacher;
                    break;
                case "discuss":
                    type = OnEntryClickListener.ENTRY_COMMUNITY;
                    resId = R.drawable.main_home_community;
                    break;
                case "live":
                    type = OnEntryClickListener.ENTRY_LIVE;
                    resId = R.drawable.main_home_live;
                    break;
                case "face":
                    type = OnEntryClickListener.ENTRY_FACE;
                    resId = R.drawable.main_home_face;
                    break;
                // Unknown names fall back to the community type and icon.
                default:
                    type = OnEntryClickListener.ENTRY_COMMUNITY;
                    resId = R.drawable.main_home_community;
                    break;
            }

            entryView.setEntryName(entryName);
            entryView.setEntryIv(resId);
            // The click type is fixed at bind time, while the listener field is read when the
            // click happens.
            entryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnEntryClickListener != null) {
                        mOnEntryClickListener.onEntryClick(type);
                    }
                }
            });
        }
    }

    /**
     * Three fixed subject slots inside one container, which is hidden when there are no subjects.
     */
    private static class SubjectViewHolder extends RecyclerView.ViewHolder {

        private TextView subject1Title;
        private ImageView subject1Image;
        private TextView subject2Title;
        private ImageView subject2Image;
        private TextView subject3Title;
        private ImageView subject3Image;
        private LinearLayout subjectContainer;
        private RelativeLayout subject2Layout;
        private RelativeLayout subject1Layout;
        private RelativeLayout subject3Layout;

        public SubjectViewHolder(View view) {
            super(view);
            // RecyclerView layout params make the inflated row full width.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            subject1Title = (TextView) view.findViewById(R.id.subject1_txt);
            subject1Image = (ImageView) view.findViewById(R.id.subject1_img);
            subject2Title = (TextView) view.findViewById(R.id.subject2_txt);
            subject2Image = (ImageView) view.findViewById(R.id.subject2_img);
            subject3Title = (TextView) view.findViewById(R.id.subject3_txt);
            subject3Image = (ImageView) view.findViewById(R.id.subject3_img);
            subjectContainer = (LinearLayout) view.findViewById(R.id.ll_subject);
            subject1Layout = (RelativeLayout) view.findViewById(R.id.subject1_layout);
            subject2Layout = (RelativeLayout) view.findViewById(R.id.subject2_layout);
            subject3Layout = (RelativeLayout) view.findViewById(R.id.subject3_layout);
        }
    }

    /**
     * Each holder owns a horizontal list with its own DetonationAdapter, created once and refilled
     * on each bind.
     */
    private static class DetonationViewHolder extends RecyclerView.ViewHolder {
        DetonationAdapter adapter;
        RecyclerView recyclerView;

        public DetonationViewHolder(View itemView, Context context) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.detonation_recyclerview);
            adapter = new DetonationAdapter(context);
            // The divider width is 15 dp, converted to pixels.
            recyclerView.addItemDecoration(new CommonLineDividerDecoration(context, LinearLayout.HORIZONTAL)
                    .setLineWidthPx(DensityUtil.dp2px(15))
            );
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The item view is the MainCourseViewNewFuture built in generateViewHolder, and it is cast
     * back during bind.
     */
    private static class CourseViewHolder extends RecyclerView.ViewHolder {

        public CourseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The item view is the MainLectureView built in generateViewHolder, and it is cast back during
     * bind.
     */
    private static class LectureViewHolder extends RecyclerView.ViewHolder {

        public LectureViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The item view is the MainNewsView built in generateViewHolder, and it is cast back during
     * bind.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {

        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The item view is the CommonTipView that showTipView fills, made full width with a white
     * background here.
     */
    private static class TipViewHolder extends RecyclerView.ViewHolder {
        public TipViewHolder(View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Returns null instead of throwing when position is at or beyond the list size.
     */
    private <T> T get(List<T> list, int position) {
        if (list.size() > position) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Receives the value that showTipView chose for the tapped title.
     */
    public interface OnMoreClickListener {
        void onMoreClick(int type);
    }

    /**
     * Detonation items report type 1 with their id, and course and face-course views receive this
     * listener directly at bind time.
     */
    public interface OnCourseClickListener {
        void onCourseClick(int type, int courseId);
    }

    /**
     * Receives the clicked item from the current banner list.
     */
    public interface BannerClickListener {
        void onBannerClick(BannerBean bannerBean);
    }

    public interface OnNewsClickListener {
        void onNewsClick(int newsId);
    }

    /**
     * Receives the id and name of the subject in the tapped slot.
     */
    public interface OnSubjectClickListener {
        void onCourseClick(int subjectId, String name);
    }

    public interface OnEntryClickListener {
        /**
         * 进入图文馆
         */
        int ENTRY_LIBRARY = 0;
        /**
         * 进入电子书
         */
        int ENTRY_BOOKS = 1;
        /**
         * 进入师生互动
         */
        int ENTRY_TEACHER = 2;
        /**
         * 进入社区
         */
        int ENTRY_COMMUNITY = 3;

        /**
         * 移动直播
         */
        int ENTRY_LIVE = 4;
        /**
         * 移动面授
         */
        int ENTRY_FACE = 5;

        /**
         * type is one of the ENTRY_ constants above, chosen by bindEntry from the entry's name.
         */
        void onEntryClick(int type);
    }

}
