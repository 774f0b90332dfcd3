/*
 * Checks DetailActivity on pages from the mapi server: the title, the blocks of a page's content,
 * the comment count and list, and the like icon. It also covers rebinding a goods block to other
 * data and paging comments with a retry after a failure. Its static helpers detailBlocks, likeIcon
 * and text are shared with CommentTest, LikeTest and LoginAndMineTest.
 */
package me.sysalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import me.sysalor.api.XApi;
import me.sysalor.core.BaseItem;
import me.sysalor.detail.DetailActivity;
import me.sysalor.detail.adapter.DetailAdapter;

public class DetailTest extends AppTest {

    @Test
    public void detailShowsItsTitleContentBlocksAndNoComments() throws Exception {
        DetailActivity activity = open(uri("sysalor://detail/", "did", 6L));

        assertEquals("休闲运动裤", text(activity, R.id.middle_text));
        // The blocks sit in a nested list; see detailBlocks.
        ListAdapter blocks = detailBlocks(activity);
        assertEquals(3, blocks.getCount());
        View goods = blocks.getView(0, null, null);
        // Block 0 shows this page's goods, and block 2 uses the same view ids for another goods.
        assertEquals("2图", text(goods, R.id.viewer_counter));
        assertEquals("休闲运动裤", text(goods, R.id.detail_type_link_goods_title));
        assertEquals("￥29.00", text(goods, R.id.detail_type_link_goods_price));
        View linkGoods = blocks.getView(2, null, null);
        assertEquals("高腰阔腿裤", text(linkGoods, R.id.detail_type_link_goods_title));
        assertEquals("￥19.00", text(linkGoods, R.id.detail_type_link_goods_price));

        assertEquals("0", text(activity, R.id.detail_comment_counter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_comment_null).getVisibility());
        // No one is logged in here, so the icon is the dislike mipmap.
        assertEquals(R.mipmap.detail_dislike, likeIcon(activity));
    }

    @Test
    public void detailListsItsComments() throws Exception {
        DetailActivity activity = open(uri("sysalor://detail/", "did", 1L));

        assertEquals("3", text(activity, R.id.detail_comment_counter));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_comment_null).getVisibility());
        ListView list = activity.findViewById(R.id.list_view);
        // Two rows come before the comments, so position 2 holds the first one.
        View first = list.getAdapter().getView(2, null, list);
        assertEquals("小明", text(first, R.id.detail_comment_username));
        assertEquals("质量很好，穿着舒服", text(first, R.id.detail_comment_text));
    }

    @Test
    public void eachBlockOfAPageGetsAViewOfItsOwn() throws Exception {
        ListAdapter blocks = detailBlocks(open(uri("sysalor://detail/", "did", 10L)));

        assertEquals(4, blocks.getCount());
        View firstImage = blocks.getView(1, null, null);
        assertNotNull(firstImage.findViewById(R.id.detail_type_image_image));
        // Two image blocks of one page must get views of their own, not one shared view.
        assertNotSame(firstImage, blocks.getView(3, null, null));
        // Only that a text block gets a view is checked, not its content.
        assertNotNull("text block", blocks.getView(2, null, null));
    }

    @Test
    public void aGoodsViewBoundToOtherGoodsShowsThem() throws Exception {
        // Page 1's blocks are copied before page 6 is opened, so they can be bound into page 6's
        // adapter.
        List<BaseItem> blocksOfOne = new ArrayList<>(
                ((DetailAdapter) detailBlocks(open(uri("sysalor://detail/", "did", 1L)))).getListData());
        DetailAdapter adapter = (DetailAdapter) detailBlocks(open(uri("sysalor://detail/", "did", 6L)));

        // as a refresh does when the page's content has changed
        adapter.emptyData();
        // Position 0 now holds page 1's goods, so the counter and the viewer's images param must
        // follow its 3 images, not page 6's 2.
        adapter.addData(blocksOfOne);
        View goods = adapter.getView(0, null, null);
        assertEquals("3图", text(goods, R.id.viewer_counter));
        tap(goods.findViewById(R.id.viewer));
        assertEquals(3, ((List<?>) param(started(), "images")).size());
    }

    @Test
    public void commentsPageInAndAFailedPageIsAskedForAgain() throws Exception {
        login("talkative");
        // Eleven comments on page 9, one more than a first page of ten, leave exactly one comment
        // for the second page.
        for (int i = 1; i <= 11; i++) {
            send(XApi.instance().getCommentPostApi().setDetailId(9L).setContent("评论" + i));
        }
        DetailActivity activity = open(uri("sysalor://detail/", "did", 9L));
        ListView list = activity.findViewById(R.id.list_view);
        // The outer list holds three rows besides the comments, so subtracting 3 counts the
        // comments alone.
        assertEquals(10, list.getAdapter().getCount() - 3);

        // The offline load-more adds nothing and must free the footer for a retry. The retry
        // brings the eleventh comment, after which the footer is hidden, as nothing is left.
        offline(() -> footer(list).performClick());
        assertEquals(10, list.getAdapter().getCount() - 3);
        footer(list).performClick();
        settle();
        assertEquals(11, list.getAdapter().getCount() - 3);
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    static ListAdapter detailBlocks(DetailActivity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        // Row 0 of the outer list is itself a ListView whose adapter holds the blocks.
        return ((ListView) list.getAdapter().getView(0, null, list)).getAdapter();
    }

    static int likeIcon(DetailActivity activity) {
        // Robolectric's shadow tells which resource the icon's drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.detail_like_icon)).getDrawable()).getCreatedFromResId();
    }

    static String text(Object in, int id) {
        // Accepts a View or an Activity, so one lookup serves rows and whole screens; any other
        // type fails the cast.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
