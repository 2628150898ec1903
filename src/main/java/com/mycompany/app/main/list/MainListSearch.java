/*
 * An activity for choosing what a search runs against, with two pager pages: page 0 is a checkable
 * list of search types and page 1 hosts a MainListView for picking an individual item. A tap on a
 * type or an item goes through applySearchType, which updates the static PrefZtwo search fields,
 * saves them only when they changed, and finishes. The type page's checkboxes edit the shared
 * mUseSearch flag array. finish() writes that array to PrefZone as a slash-separated string, so
 * every exit path persists the checkbox state. onCreate must build mSearchView and mGuideView
 * before the pager adapter places them on its pages.
 */
package com.mycompany.app.main.list;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.internal.ads.UiHelper;
import com.google.android.material.tabs.TabLayout;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainDragAdapter;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListListener;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.setting.CastActivity;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyStatusRelative;
import com.mycompany.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainListSearch extends CastActivity {

    /**
     * Passed as the which argument of applySearchType for item clicks; the individual-selection
     * branch that those calls reach does not read which.
     */
    public static final int DEFAULT_INDEX = 0;

    public MyStatusRelative mStatusView;
    public MyButtonImage mBackButton;
    public TextView mTitleText;
    public MyButtonImage mClearButton;
    public TextView mCountText;
    public MyButtonCheck mCheckButton;

    public MyLineText mTabAllText;
    public TextView mTabSelectText;
    public TabLayout mTabLayout;
    public MyViewPager mViewPager;

    public MainListView mListView;
    public MyRecyclerView mSearchView;
    /**
     * Read once in onCreate; when true, row i of the type list shows type
     * MainConst.shuffleOrder[i] instead of type i, both when building the list and when
     * onBookDeleted picks a fallback type.
     */
    public boolean mOrderSearch;
    /**
     * One enabled flag per search type, indexed by type id, not by row. It may be null or shorter
     * than the type tables, so every read is range-checked. finish() writes it back as a string.
     */
    public boolean[] mUseSearch;
    public MainSelectAdapter mSearchAdapter;

    public RelativeLayout mGuideView;
    /**
     * Non-null only while a guide dialog built in onItemChecked is live; dismissGuideDialog resets
     * it, and that reset lets the guide open again.
     */
    public MyDialogBottom mGuideDialog;
    /**
     * True until the first onResume, so that call can tell the list view it is the initial resume
     * rather than a return to the screen.
     */
    public boolean mIsFirstStart;

    /**
     * -------------------------------------------------------------------------------------------
     * 검색 대상 보기
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 부모 클래스의 onCreate() 메소드 호출
        super.onCreate(savedInstanceState);

        mIsFirstStart = true;
        MainUtil.initActivity(this);
        setContentView(R.layout.main_list_search);
        mStatusView = findViewById(R.id.status_bar);
        mBackButton = findViewById(R.id.back_button);
        mTitleText = findViewById(R.id.title_text);
        mClearButton = findViewById(R.id.edit_button);
        mCountText = findViewById(R.id.count_text);
        mCheckButton = findViewById(R.id.select_check);
        mTabAllText = findViewById(R.id.tab_all_text);
        mTabSelectText = findViewById(R.id.tab_select_text);
        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.view_pager);
        // The status view gets the window before initMainScreenOn and applyThemeColors run, since
        // those calls style the screen around it.
        mStatusView.setWindow(getWindow());
        initMainScreenOn(mStatusView);
        // Sets the tab colors as if page 0 is selected; the tab listener recolors them when the
        // selected tab changes.
        applyThemeColors();
        mTitleText.setText(R.string.search_type);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    // Only the list page shows this button (the tab listener hides it on page 0).
                    // It opens the list's edit dialog with no preset text.
                    mListView.openSearchEditDialog(null);
                }
            }
        });
        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.toggleSelectAll();
                }
            }
        });

        mTabAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        mTabSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });

        // 탭 추가
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        MainUtil.initPager(mViewPager);
        mViewPager.setAdapter(new ViewPagerAdapter());
        // Pager swipes move the tab indicator, and the tab listener below moves the pager back on
        // a tab tap. Between them the two stay in step whichever one the user touches.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || mTabAllText == null) {
                    return;
                }
                int position = tab.getPosition();
                // Page 0 is the type list, so the edit button is hidden there. The highlighted
                // label swaps between the two text views.
                if (position == 0) {
                    mClearButton.setVisibility(View.GONE);
                    if (MainApp.isDarkMode) {
                        mTabAllText.setTextColor(0xFFFAFAFA);
                        mTabSelectText.setTextColor(0xFFA1A1A1);
                    } else {
                        mTabAllText.setTextColor(0xFF1E66C8);
                        mTabSelectText.setTextColor(0xFF616161);
                    }
                } else {
                    mClearButton.setVisibility(View.VISIBLE);
                    if (MainApp.isDarkMode) {
                        mTabAllText.setTextColor(0xFFA1A1A1);
                        mTabSelectText.setTextColor(0xFFFAFAFA);
                    } else {
                        mTabAllText.setTextColor(0xFF616161);
                        mTabSelectText.setTextColor(0xFF1E66C8);
                    }
                }
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        /**
         * -----------------------------------------------------------------------------------
         * 검색 대상 보기
         * -----------------------------------------------------------------------------------
         */
        mSearchView = new MyRecyclerView(this);
        if (MainApp.isDarkMode) {
            mSearchView.setBackgroundColor(0xFF212121);
        } else {
            mSearchView.setBackgroundColor(Color.WHITE);
        }
        mSearchView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        UiHelper.setLinearLayout(RecyclerView.VERTICAL, mSearchView);
        mSearchView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mSearchView == null) {
                    return;
                }
                // The divider shows only once the list has scrolled away from its top (offset
                // greater than 0), and hides again when it returns there.
                if (mSearchView.computeVerticalScrollOffset() > 0) {
                    mSearchView.showDivider();
                } else {
                    mSearchView.hideDivider();
                }
            }
        });
        mOrderSearch = MainUtil.isOrderSearch();
        mUseSearch = MainUtil.getUseSearch();
        // Rows are built in display order, but each row carries its real type id (order), so
        // selection and check callbacks report type ids, not row positions.
        List<MainSelectAdapter.MainSelectItem> passList = new ArrayList<>();
        // 검색 순서
        int order;
        boolean check;
        for (int i = 0; i < MainConst.stringResIdsD.length; ++i) {
            order = (mOrderSearch ? MainConst.shuffleOrder[i] : i);
            // A null mUseSearch means no stored flags, so every row starts checked. Otherwise an
            // id outside the array counts as unchecked. Example: with flags [true, false] and
            // three types, type 2 shows unchecked.
            check = (mUseSearch == null || (order >= 0 && order < mUseSearch.length
                    && mUseSearch[order]));
            passList.add(new MainSelectAdapter.MainSelectItem(order, MainConst.iconResIdsD[order],
                    MainConst.stringResIdsD[order], check));
        }
        mSearchAdapter = new MainSelectAdapter(passList, PrefZtwo.mSearchType2,
                4, true, new MainSelectAdapter.MainSelectListener() {
            @Override
            public void onItemSelected(int item) {
                // A tap on a type row saves it as the search type and closes the screen.
                applySearchType(item, null, true);
            }
        });
        // mCheckable turns on the row checkboxes; their changes arrive through mDragListener
        // below.
        mSearchAdapter.mCheckable = true;
        mSearchAdapter.mDragListener = new MainDragAdapter.MainDragListener() {
            @Override
            public void onItemChecked(int id, boolean check) {
                // Ids outside mUseSearch are ignored, so a click there changes no flag.
                if (mUseSearch != null && id >= 0 && id < mUseSearch.length) {
                    // 현재 검색 대상은 안내만 표시
                    if (id == PrefZtwo.mSearchType2 && check) {
                        if (PrefZtwo.mGuideSearch) {
                            // The null check keeps a second guide from opening while one is
                            // already live, so repeated taps open only one dialog.
                            if (PrefZtwo.mGuideSearch && mGuideDialog == null) {
                                dismissGuideDialog();
                                View guideView = View.inflate(MainListSearch.this, R.layout.dialog_guide, null);
                                final View frameLayout = guideView.findViewById(R.id.frame_layout);
                                final ImageView imageView = guideView.findViewById(R.id.image_view);
                                final TextView titleText = guideView.findViewById(R.id.guide_title);
                                final View titleDiv = guideView.findViewById(R.id.title_div);
                                final View contentView = guideView.findViewById(R.id.content_view);
                                final TextView contentText = guideView.findViewById(R.id.content_text);
                                final TextView summaryText = guideView.findViewById(R.id.summary_text);
                                final MyLineFrame checkBack = guideView.findViewById(R.id.check_back);
                                final MyButtonCheck checkView = guideView.findViewById(R.id.check_view);
                                final TextView checkText = guideView.findViewById(R.id.check_text);
                                final View buttonView = guideView.findViewById(R.id.button_view);
                                final TextView noteText = guideView.findViewById(R.id.note_text);
                                MainUtil.initTitleDivider(titleDiv);
                                // The guide reuses the same touch_desc text that the toast shows
                                // once the guide is turned off.
                                String contentStr = getString(R.string.touch_desc);
                                String allApplyStr = getString(R.string.continuous_apply);
                                contentText.setLineSpacing(MainApp.lineSpacing, 1.0f);
                                contentText.setText(contentStr + "\n" + allApplyStr);
                                frameLayout.setVisibility(View.VISIBLE);
                                summaryText.setVisibility(View.GONE);
                                if (MainApp.isDarkMode) {
                                    guideView.setBackgroundColor(Color.BLACK);
                                    contentView.setBackgroundColor(0xFF212121);
                                    buttonView.setBackgroundColor(0xFF212121);
                                    imageView.setImageResource(R.drawable.dialog_guide_search_dark);
                                    titleText.setTextColor(0xFFFAFAFA);
                                    contentText.setTextColor(0xFFFAFAFA);
                                    checkText.setTextColor(0xFFFAFAFA);
                                    checkBack.setBackgroundResource(R.drawable.listen_check_back_dark);
                                    noteText.setBackgroundResource(R.drawable.selector_title_dark);
                                } else {
                                    guideView.setBackgroundColor(0xFFF2F2F2);
                                    contentView.setBackgroundColor(Color.WHITE);
                                    buttonView.setBackgroundColor(Color.WHITE);
                                    imageView.setImageResource(R.drawable.dialog_guide_search_light);
                                    titleText.setTextColor(Color.BLACK);
                                    contentText.setTextColor(Color.BLACK);
                                    checkText.setTextColor(Color.BLACK);
                                    checkBack.setBackgroundResource(R.drawable.listen_check_back_light);
                                    noteText.setBackgroundResource(R.drawable.selector_alert_button_light);
                                }
                                checkBack.setVisibility(View.VISIBLE);
                                checkBack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the check row or the checkbox itself toggles the
                                        // box, and "don't show again" (noteText) is enabled only
                                        // while the box is checked.
                                        if (checkView.isChecked) {
                                            checkView.setChecked(false, true);
                                            noteText.setEnabled(false);
                                            noteText.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
                                        } else {
                                            checkView.setChecked(true, true);
                                            noteText.setEnabled(true);
                                            noteText.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
                                        }
                                    }
                                });
                                checkView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkView.isChecked) {
                                            checkView.setChecked(false, true);
                                            noteText.setEnabled(false);
                                            noteText.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
                                        } else {
                                            checkView.setChecked(true, true);
                                            noteText.setEnabled(true);
                                            noteText.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
                                        }
                                    }
                                });
                                // The button starts disabled to match the initially unchecked box.
                                noteText.setEnabled(false);
                                noteText.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
                                noteText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 다시 보지 않기
                                        if (checkView.isChecked) {
                                            // The in-memory flag and the stored preference both
                                            // change, so the guide stays off for this session and
                                            // for later launches.
                                            PrefZtwo.mGuideSearch = false;
                                            PrefSet.setBoolean(16, mContext, "mGuideSearch", false);
                                        }
                                        dismissGuideDialog();
                                    }
                                });
                                mGuideDialog = new MyDialogBottom(MainListSearch.this);
                                mGuideDialog.setContentView(guideView);
                                // Dismissing by back or an outside touch also goes through
                                // dismissGuideDialog, which clears mGuideDialog so the guide can
                                // open again.
                                mGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dismissGuideDialog();
                                    }
                                });
                                mGuideDialog.show();
                            }
                        } else {
                            MainUtil.showToast(MainListSearch.this, R.string.touch_desc);
                        }
                        return;
                    }
                    // This is the only place a checkbox change reaches mUseSearch; finish()
                    // persists it later.
                    mUseSearch[id] = check;
                }
            }
        };
        mSearchView.setAdapter(mSearchAdapter);
        // This layout serves as page 1 of the pager and is handed to the list view as its root, so
        // the list builds its content inside it.
        mGuideView = (RelativeLayout) View.inflate(MainListSearch.this,
                R.layout.list_search_guide, null);
        /**
         * -----------------------------------------------------------------------------------
         * 목록 설정
         * -----------------------------------------------------------------------------------
         */
        MainListView.ListViewConfig config = new MainListView.ListViewConfig();
        config.listType = 32;
        config.isMultiMode = true;
        config.rootLayout = mGuideView;
        config.viewType = 0;
        config.sortType = 0;
        config.isEditable = true;
        config.useLongClick = false;
        config.useDrag = true;
        config.useBack = true;
        mListView = new MainListView(
                MainListSearch.this,
                mContext,
                config,
                new MainListListener() {
                    @Override
                    public void onSelectCount(int count, int total, boolean selectAll) {
                        if (mCountText != null) {
                            mCountText.setText(MainUtil.getCountText(count, total));
                            // Keeps the header's select-all check in step with the list's own
                            // selection state after each count change.
                            mCheckButton.setChecked(selectAll, true);
                        }
                    }

                    @Override
                    public void onItemClick(int position, MainItem.ChildItem item, boolean search) {
                        // Taps on a list item save that item as the search target and close the
                        // screen. A null item makes applySearchType finish without saving.
                        applySearchType(DEFAULT_INDEX, item, false);
                    }

                    @Override
                    public void onSelectMode(boolean show, boolean anim) {
                        if (mCountText == null) {
                            return;
                        }
                        // Entering select mode swaps the edit button for the count text and the
                        // select-all check; leaving it reverses the swap, with or without
                        // animation.
                        if (show) {
                            if (anim) {
                                MainUtil.startAnim(mContext, mClearButton,
                                        R.anim.search_btn_out, true);
                                MainUtil.startAnim(mContext, mCountText,
                                        R.anim.search_msg_in, false);
                                MainUtil.startAnim(mContext, mCheckButton,
                                        R.anim.search_btn_in, false);
                            } else {
                                mClearButton.setVisibility(View.GONE);
                                mCountText.setVisibility(View.VISIBLE);
                                mCheckButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (anim) {
                                MainUtil.startAnim(mContext, mClearButton,
                                        R.anim.search_btn_in, false);
                                MainUtil.startAnim(mContext, mCountText,
                                        R.anim.search_msg_out, true);
                                MainUtil.startAnim(mContext, mCheckButton,
                                        R.anim.search_btn_out, true);
                            } else {
                                mClearButton.setVisibility(View.VISIBLE);
                                mCountText.setVisibility(View.GONE);
                                mCheckButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onBookDeleted() {
                        if (mUseSearch == null || mSearchAdapter == null) {
                            return;
                        }
                        // Only plain type selections (values below 10) are checked here; item
                        // selections stored from applySearchType are left untouched.
                        if (PrefZtwo.mSearchType2 >= 10) {
                            return;
                        }
                        boolean isUsed = (PrefZtwo.mSearchType2 >= 0 && PrefZtwo.mSearchType2 < mUseSearch.length
                                && mUseSearch[PrefZtwo.mSearchType2]);
                        // If the current type is still enabled, the adapter only refreshes its
                        // selection and nothing is saved.
                        if (isUsed) {
                            mSearchAdapter.setSelectedItem(PrefZtwo.mSearchType2);
                            return;
                        }
                        // 사용 중인 첫 검색 대상으로 변경
                        int newType = 4;
                        for (int i = 0; i < MainConst.stringResIdsD.length; ++i) {
                            int order = (mOrderSearch ? MainConst.shuffleOrder[i] : i);
                            if (order >= 0 && order < mUseSearch.length && mUseSearch[order]) {
                                newType = order;
                                break;
                            }
                        }
                        PrefZtwo.mSearchType2 = newType;
                        PrefSet.setInt(mContext, 16, newType, "mSearchType2");
                        mSearchAdapter.setSelectedItem(newType);
                    }
                });
        // 좌우 모드 변경
        if (MainUtil.isRtl(mContext)) {
            // Mirroring the pager and both page views together keeps page order and page content
            // in the same right-to-left direction.
            mViewPager.setRotationY(180);
            mSearchView.setRotationY(180);
            mGuideView.setRotationY(180);
        }
        // 이전 메뉴 다시 열기
        if (PrefZtwo.mSearchType2 < 10) {
            // 검색 대상 스크롤 위치
            mSearchView.scrollToPosition(PrefZtwo.mSearchType2);
            mSearchAdapter.setSelectedItem(PrefZtwo.mSearchType2);
        } else if (PrefZtwo.mSearchType2 > 100) {
            // 선택 페이지 선택
            mViewPager.setCurrentItem(1, false);
        }
        // Runs after the pager and both pages are set up, so the list fills its rows inside the
        // already attached guide layout.
        mListView.searchList(null);
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 터치 이벤트 전달
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (mViewPager == null) return super.dispatchTouchEvent(event);
        // 목록 페이지
        if (mViewPager.getCurrentItem() == 1) {
            if (mListView != null) {
                mListView.onScrollTouch(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 뒤로가기 버튼 처리
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onBackPressed() {
        if (mViewPager == null) {
            super.onBackPressed();
            return;
        }
        // 목록 페이지
        if (mViewPager.getCurrentItem() == 1) {
            if (mListView != null) {
                // 목록에서 처리됨
                if (mListView.handleBack()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 설정 변경시 처리
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mListView == null) {
            return;
        }
        // 테마 변경 시
        if (mListView.onConfigChanged(newConfig)) {
            // 상태바 처리
            if (mStatusView != null) {
                mStatusView.setStatusColor(getWindow(),
                        MainApp.isDarkMode ? Color.BLACK : 0xFFF2F2F2);
            }
            // applyThemeColors resets the tab labels as if page 0 is selected, so the block below
            // recolors them again for the page that is actually current.
            applyThemeColors();

            // 검색 대상 보기
            if (mSearchView != null) {
                if (MainApp.isDarkMode) {
                    mSearchView.setBackgroundColor(0xFF212121);
                } else {
                    mSearchView.setBackgroundColor(Color.WHITE);
                }
            }
            // 페이지 테마 색상 재설정
            if (mViewPager != null) {
                if (mViewPager.getCurrentItem() == 0) {
                    if (MainApp.isDarkMode) {
                        mTabAllText.setTextColor(0xFFFAFAFA);
                        mTabSelectText.setTextColor(0xFFA1A1A1);
                    } else {
                        mTabAllText.setTextColor(0xFF1E66C8);
                        mTabSelectText.setTextColor(0xFF616161);
                    }
                } else {
                    if (MainApp.isDarkMode) {
                        mTabAllText.setTextColor(0xFFA1A1A1);
                        mTabSelectText.setTextColor(0xFFFAFAFA);
                    } else {
                        mTabAllText.setTextColor(0xFF616161);
                        mTabSelectText.setTextColor(0xFF1E66C8);
                    }
                }
            }
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 액티비티 종료
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onDestroy() {
        // 부모 클래스의 onDestroy() 메소드 호출
        super.onDestroy();
        // Each view is released and its field set to null. The null checks in the listeners and in
        // applyThemeColors then return early if a late callback arrives after destroy.
        if (mBackButton != null) {
            mBackButton.release();
            mBackButton = null;
        }
        if (mClearButton != null) {
            mClearButton.release();
            mClearButton = null;
        }
        if (mCheckButton != null) {
            mCheckButton.release();
            mCheckButton = null;
        }
        if (mTabAllText != null) {
            mTabAllText.release();
            mTabAllText = null;
        }
        if (mSearchView != null) {
            mSearchView.release();
            mSearchView = null;
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.releaseAdapter();
            mSearchAdapter = null;
        }
        if (mListView != null) {
            mListView.releaseViews();
            mListView = null;
        }
        mStatusView = null;
        mTitleText = null;
        mCountText = null;
        mTabSelectText = null;
        mTabLayout = null;
        mViewPager = null;
        mUseSearch = null;
        mGuideView = null;
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 액티비티 일시 중지
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onPause() {
        // isFinishing() is read before super.onPause(), and the same value decides both how the
        // list stops and whether the guide dialog is dismissed.
        boolean isFinish = isFinishing();
        // 부모 클래스의 onPause() 메소드 호출
        super.onPause();
        if (mListView != null) {
            mListView.stopListing(isFinish);
        }
        if (isFinish) {
            // 대화상자 제거
            dismissGuideDialog();
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 액티비티 시작 또는 사용자와 상호작용
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void onResume() {
        // 부모 클래스의 onResume() 메소드 호출
        super.onResume();
        // 처음 시작이 아닌 경우 true
        boolean isStart = !mIsFirstStart;
        // Cleared at once, so only the first onResume after onCreate passes false to onListDone.
        mIsFirstStart = false;

        if (mListView != null) {
            mListView.onListDone(isStart, isStart);
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * ViewPager 어댑터 (검색 대상, 목록)
     * -------------------------------------------------------------------------------------------
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            // A fixed count of two pages: the type list (0) and the item list (1).
            return 2;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are the two long-lived views from onCreate rather than views inflated here. A
            // view that already has a parent is removed first so addView does not fail, and it is
            // returned as its own key.
            View view;
            if (position == 0) {
                view = mSearchView;
            } else {
                view = mGuideView;
            }
            if (view != null && view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Left empty so the two page views stay attached and keep their state. instantiateItem's
         * parent check handles adding them again.
         */
        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 가이드 대화창 종료
     * -------------------------------------------------------------------------------------------
     */
    public final void dismissGuideDialog() {
        // Safe to call when no dialog exists. The field is always cleared, which re-arms the guide
        // check in onItemChecked.
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
        mGuideDialog = null;
    }

    /**
     * Saves the chosen search target and always ends the activity. With isType true, which is a
     * type id and childItem is ignored. Otherwise the child item's group, type and path are stored
     * and which is ignored.
     */
    public final void applySearchType(int which, MainItem.ChildItem childItem, boolean isType) {
        // 타입 선택
        if (isType) {
            // Choosing a different type clears the item path and index, so a type selection never
            // carries an old item with it. Reselecting the same type saves nothing.
            if (PrefZtwo.mSearchType2 != which) {
                PrefZtwo.mSearchType2 = which;
                PrefZtwo.mSearchPath = null;
                PrefZtwo.mSearchIndex = 0;
                PrefZtwo.save(mContext);
            }
            // 개별 선택
        } else {
            if (childItem == null) {
                finish();
                return;
            }
            // Item selections are stored as groupIndex + 100, which keeps them out of the below-10
            // range that onCreate and onBookDeleted treat as type ids. Example: groupIndex 2 is
            // stored as 102.
            int newType = (int) childItem.groupIndex + 100;
            // The save runs only if the group, the index or the path differs from what is stored.
            if (PrefZtwo.mSearchType2 != newType || PrefZtwo.mSearchIndex != childItem.type
                    || !MainUtil.equalsText(PrefZtwo.mSearchPath, childItem.path)) {
                PrefZtwo.mSearchType2 = newType;
                PrefZtwo.mSearchPath = childItem.path;
                PrefZtwo.mSearchIndex = childItem.type;
                PrefZtwo.save(mContext);
            }
        }
        finish();
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 액티비티 종료 전 검색 대상 사용 상태 저장
     * -------------------------------------------------------------------------------------------
     */
    @Override
    public final void finish() {
        // Whatever type is current is forced to enabled before saving, so the chosen target is
        // never stored as disabled.
        int listCount = PrefZtwo.mSearchType2;
        if (mUseSearch != null && listCount >= 0 && listCount < mUseSearch.length) {
            mUseSearch[listCount] = true;
        }
        String useStr = null;
        if (mUseSearch != null) {
            // Flags are joined with "/" in type-id order. Example: [true, false, true] becomes
            // "1/0/1".
            StringBuilder useBuilder = new StringBuilder();
            int count = mUseSearch.length;
            for (int i = 0; i < count; ++i) {
                useBuilder.append(mUseSearch[i] ? 1 : 0);
                if (i < count - 1) {
                    useBuilder.append("/");
                }
            }
            useStr = useBuilder.toString();
        }

        // A null or empty result (null flags or a zero-length array) leaves the stored value
        // alone. A matching string is not written again.
        if (!TextUtils.isEmpty(useStr)) {
            if (!useStr.equals(PrefZone.mSearchUse2)) {
                PrefZone.mSearchUse2 = useStr;
                PrefSet.setString(15, mContext, "mSearchUse2", useStr);
            }
        }
        // The superclass finish runs after the save on every path, including back, the back button
        // and applySearchType.
        super.finish();
    }

    /**
     * -------------------------------------------------------------------------------------------
     * 색상 테마 적용
     * -------------------------------------------------------------------------------------------
     */
    public final void applyThemeColors() {
        // Returns early once onDestroy has cleared the views. Otherwise the header and tab views
        // are assumed to be non-null.
        if (mBackButton == null)
            return;

        if (MainApp.isDarkMode) {
            mBackButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
            mTitleText.setTextColor(0xFFFAFAFA);
            mCountText.setTextColor(0xFFFAFAFA);
            mClearButton.setImageResource(R.drawable.outline_edit_dark_24);

            mTabAllText.setBackgroundResource(R.drawable.selector_title_dark);
            mTabSelectText.setBackgroundResource(R.drawable.selector_title_dark);
            mTabAllText.setTextColor(0xFFFAFAFA);
            mTabSelectText.setTextColor(0xFFA1A1A1);
            // The tab indicator color is set here along with the label colors, so a theme change
            // from onConfigurationChanged recolors it as well.
            mTabLayout.setSelectedTabIndicatorColor(0xFFB0B0B0);
        } else {
            mBackButton.setImageResource(R.drawable.outline_arrow_back_black_24);
            mTitleText.setTextColor(Color.BLACK);
            mCountText.setTextColor(Color.BLACK);
            mClearButton.setImageResource(R.drawable.outline_edit_black_24);

            mTabAllText.setBackgroundResource(R.drawable.selector_title_light);
            mTabSelectText.setBackgroundResource(R.drawable.selector_title_light);
            mTabAllText.setTextColor(0xFF1E66C8);
            mTabSelectText.setTextColor(0xFF616161);
            mTabLayout.setSelectedTabIndicatorColor(0xFFA6A9EA);
        }
    }
}
