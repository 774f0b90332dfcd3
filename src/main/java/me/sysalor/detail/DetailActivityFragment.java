/*
 * Shows one detail entry and its comments, loaded page by page, in a single pull-to-refresh list.
 * The entry's content items sit in a header list, a comment header with a counter follows, and the
 * comments fill the main adapter. The detail id read in onCreate goes into every request.
 * onRefresh reloads the detail and restarts comments from page 1; onLoadMore moves currentPage
 * forward and appends the next page, and a failed page moves the counter back. The like button
 * toggles the favourite state with the server, and returning from the comment screen with
 * RESULT_OK reloads the comments.
 */
package me.sysalor.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sysalor.R;
import me.sysalor.api.XApi;
import me.sysalor.api.data.LikeData;
import me.sysalor.components.BaseFragment;
import me.sysalor.components.FitListView;
import me.sysalor.components.XListView;
import me.sysalor.core.XUri;
import me.sysalor.core.XUser;
import me.sysalor.detail.adapter.CommentsAdapter;
import me.sysalor.detail.adapter.DetailAdapter;
import me.sysalor.detail.adapter.DetailItem;
import me.sysalor.detail.api.CommentData;
import me.sysalor.detail.api.DetailData;

public class DetailActivityFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Request code for the comment screen. onActivityResult matches it before reloading the
     * comments.
     */
    public final static int COMMENT_RESULT = 1;

    /**
     * Read from the "did" URI parameter; it stays null when the intent carries no parameters.
     */
    private Long mDetailId;

    private XListView listView;

    private FitListView detailView;

    /**
     * Cached root view. onCreateView builds it only once and returns the same view on later calls,
     * so the adapters and listeners survive view recreation.
     */
    private View mFragmentView;

    private DetailAdapter mDetailAdapter;

    private CommentsAdapter mCommentsAdapter;

    private TextView mCommentCounter;

    private final CharSequence defaultTopBarTitle = "详情";

    /**
     * fillCommentsAdapter skips its request while this is true. Only the onLoading callback sets
     * it, from its isUploading flag.
     */
    private Boolean mCommentsLoading = false;

    /**
     * One-based number of the comment page asked for most recently. Only loadCommentsAdapter,
     * addCommentsAdapter and a failed fetch change it.
     */
    private Integer currentPage = 1;

    private TextView mCommentNull;

    /**
     * Mirrors the server's favourite state. like() uses it to choose between the like and dislike
     * requests.
     */
    private boolean mIsLiked = false;

    private ImageView mLikeButtonIcon;

    private LinearLayout mLikeButton;

    public DetailActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, Serializable> params = XUri.getParams(mAct.getIntent());
        if (params != null) {
            mDetailId = (Long) params.get("did");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything below, including the first load, runs only when the view is built for the
        // first time.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.detail_fragment_content, container, false);

            listView = (XListView) mFragmentView.findViewById(R.id.list_view);

            // Pull-load starts enabled. Each comment response then sets it from the adapter's
            // count against the server counter.
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);

            mDetailAdapter = new DetailAdapter(mAct);

            detailView = new FitListView(mAct);
            detailView.setDividerHeight(0);
            detailView.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_border_bottom));
            detailView.setAdapter(mDetailAdapter);
            // The detail list is added as a header of the comments list, so both scroll as one
            // list.
            listView.addHeaderView(detailView);

            LinearLayout commentHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.detail_comment_header, null);

            mCommentCounter = (TextView) commentHeader.findViewById(R.id.detail_comment_counter);
            mCommentNull = (TextView) commentHeader.findViewById(R.id.detail_comment_null);
            // Headers keep the order they are added in: the detail content comes first, then the
            // comment counter header, then the comments.
            listView.addHeaderView(commentHeader);

            mCommentsAdapter = new CommentsAdapter(mAct);
            listView.setAdapter(mCommentsAdapter);

            // Starts the first detail and comment load, through the same path that pull-to-refresh
            // uses.
            onRefresh();

            mLikeButton = (LinearLayout) mFragmentView.findViewById(R.id.detail_like);
            mLikeButtonIcon = (ImageView) mFragmentView.findViewById(R.id.detail_like_icon);
            mLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    like();


                }
            });

            TextView commentButton = (TextView) mFragmentView.findViewById(R.id.detail_comment);
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("did", mDetailId);
                    // Passes the detail id under the same "did" key that DetailCommentActivity
                    // reads back.
                    startActivityForResult(XUri.getIntent("sysalor://detail-comment/", params), COMMENT_RESULT);

                }
            });
        }

        return mFragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // DetailCommentActivity returns RESULT_OK only after a successful post. Cancelling leaves
        // the list as it is.
        if (requestCode == COMMENT_RESULT && resultCode == Activity.RESULT_OK) {

            loadCommentsAdapter();
        }
    }

    private void setTitle() {
        if (defaultTopBarTitle != null) {
            mAct.setTitle(defaultTopBarTitle);
        }
    }

    /**
     * A null title falls back to the default "详情".
     */
    private void setTitle(CharSequence title) {
        if (title == null) {
            mAct.setTitle(defaultTopBarTitle);
        } else {
            mAct.setTitle(title);
        }
    }

    private void fillDetailAdapter() {
        // Fetches the detail entry for mDetailId. Its response sets the title, the like state and
        // the header list's content.
        XApi.instance().getDetailApi().setDetailId(mDetailId).send(new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DetailData data = JSON.parseObject(responseInfo.result, DetailData.class);

                // The title is replaced only when the response carries one, so the default stays
                // otherwise.
                if (data.result.detail.title != null) {
                    setTitle(data.result.detail.title);
                }

                //标记是否已收藏
                mIsLiked = data.result.isLiked;
                // Only the liked state changes the icon here; a not-liked response leaves whatever
                // icon the view already shows.
                if (data.result.isLiked) {
                    mLikeButtonIcon.setImageResource(R.mipmap.detail_like);
                }


                List<DetailItem> contents = data.result.detail.content;

                // An empty content list leaves the adapter's earlier items in place. Otherwise the
                // adapter is emptied first, so a refresh replaces the items instead of duplicating
                // them.
                if (contents.size() > 0) {
                    List<DetailItem> datas = new ArrayList<DetailItem>();
                    for (int i = 0; i < contents.size(); i++) {
                        DetailItem item = contents.get(i);
                        datas.add(item);
                    }

                    if (mDetailAdapter.getCount() > 0) {
                        mDetailAdapter.emptyData();
                    }
                    mDetailAdapter.addData(datas);
                    mDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void fillCommentsAdapter(int page) {
        // While the flag is set, the call does nothing, and currentPage keeps whatever value the
        // caller already gave it.
        if (!mCommentsLoading) {

            XApi.instance().getCommentApi().setDetailId(mDetailId).setPage(page).send(new RequestCallBack<String>() {
                @Override
                public void onStart() {


                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    mCommentsLoading = isUploading;

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {

                        CommentData data = JSON.parseObject(responseInfo.result, CommentData.class);
                        // The counter text is updated on every parsed response, even when that
                        // page holds no comments.
                        mCommentCounter.setText(Integer.toString(data.result.counter));

                        // The "no comments" hint is hidden once the counter is positive; this
                        // method never shows it again.
                        if (data.result.counter > 0) {
                            mCommentNull.setVisibility(View.GONE);
                        }

                        // Comments are appended to earlier pages; only loadCommentsAdapter clears
                        // them. For example, with a counter of 25, the list keeps pull-load on
                        // while it holds 20 comments and switches it off once it holds 25.
                        if (data.result.comments.size() > 0) {
                            mCommentsAdapter.addData(data.result.comments);
                            mCommentsAdapter.notifyDataSetChanged();
                        }

                        // Pull-to-load stays on while the list holds fewer comments than the
                        // counter, and is switched off when a response does not parse.
                        listView.setPullLoadEnable(mCommentsAdapter.getCount() < data.result.counter);

                    } catch (Exception e) {

                        listView.setPullLoadEnable(false);
                    }
                }

                // For example, if page 3 fails while currentPage is 3, the counter drops to 2 and
                // the next onLoadMore asks for page 3 again. If a reload has already reset
                // currentPage, the counter is left alone.
                @Override
                public void onFailure(HttpException error, String msg) {
                    // The failed page is asked for again by the next load-more.
                    if (page == currentPage) {
                        currentPage--;
                    }
                }
            });
        }
    }

    private void loadDetailAdapter() {
        fillDetailAdapter();
    }

    /**
     * Clears the old comments before resetting to page 1, so a reload never appends onto an
     * earlier list.
     */
    private void loadCommentsAdapter() {
        if (mCommentsAdapter.getCount() > 0) {
            mCommentsAdapter.emptyData();
        }

        currentPage = 1;

        fillCommentsAdapter(currentPage);
    }

    private void addCommentsAdapter() {

        // The page number is advanced before the request. A failure moves it back in the onFailure
        // callback.
        currentPage++;
        fillCommentsAdapter(currentPage);
    }


    @Override
    public void onRefresh() {

        loadDetailAdapter();

        loadCommentsAdapter();

        // The refresh indicator is stopped as soon as the requests are started, not when their
        // responses arrive.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {

        // The load-more indicator is likewise stopped before the next page is requested.
        listView.stopLoadMore();

        addCommentsAdapter();
    }

    private void like() {


        // Guests go straight to the login screen and no request is sent.
        if (XUser.instance().isGuest()) {

            XUri.toUriAct(getActivity(), "sysalor://login/");
        } else if (mIsLiked) {

            XApi.instance().getLikeApi().setDislike().setItemId(mDetailId).send(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LikeData data = JSON.parseObject(responseInfo.result, LikeData.class);

                    // Status 100202 sends the user to login, and 1001 counts as success, clearing
                    // the liked state and its icon. Any other code changes nothing.
                    if (data.status.code == 100202) {

                        XUri.toUriAct(getActivity(), "sysalor://login/");

                    } else if (data.status.code == 1001) {

                        mIsLiked = false;

                        mLikeButtonIcon.setImageResource(R.mipmap.detail_dislike);

                        Toast toast = Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        } else {

            XApi.instance().getLikeApi().setLike().setItemId(mDetailId).send(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LikeData data = JSON.parseObject(responseInfo.result, LikeData.class);

                    // Same status handling as the dislike branch, except that success sets the
                    // liked state and the liked icon.
                    if (data.status.code == 100202) {

                        XUri.toUriAct(getActivity(), "sysalor://login/");

                    } else if (data.status.code == 1001) {

                        mIsLiked = true;

                        mLikeButtonIcon.setImageResource(R.mipmap.detail_like);

                        Toast toast = Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }
}
