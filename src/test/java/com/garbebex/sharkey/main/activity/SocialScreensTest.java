/*
 * Runs the discover, ranking, homepage, share and instructions screens against StandinServer, with
 * a fixed mobile account logged in before each test. The ranking test uploads today's steps for a
 * second, newly made user and polls until the ranking list has its adapter. It opens that user's
 * homepage from their row, votes twice, and polls the server until the day's vote count reads "1".
 * It then feeds the homepage's result back to the ranking and checks the row's count and the share
 * intent. The other two tests check the share card's views and the title an instructions page is
 * opened with.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.sport.req.SportDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SportGeneralInfoDownloadReq;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeyII.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.StandinServer;

/**
 * The discovery entries and the sports ranking screen as the app runs them: the discover screen
 * opens the ranking, which lists the users by the steps they uploaded today; a row opens that
 * user's homepage, where a vote counts once and goes back to the ranking; the ranking is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    /**
     * Shared by every test and run; signIn registers it only when the server does not already know
     * this number.
     */
    private static final String MOBILE = "13700002222";

    @Before
    public void signIn() throws Throwable {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        if (StandinServer.user("86", MOBILE) == null) {
            StandinServer.addUser("86", MOBILE, "pw-1");
        }
        assertEquals("0000", new LoginBiz().requestLogin("86", MOBILE, "pw-1", null).getHead().getResultCode());
    }

    @Test
    public void discoveryOpensTheRankingWhichListsTheWalkers() throws Throwable {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        discovery.findViewById(R.id.rl_1).performClick();
        assertEquals(SportsRankingActivity.class.getName(),
                shadowOf(discovery).getNextStartedActivity().getComponent().getClassName());

        // A per-run number from the nanosecond clock, so the second user is not one left over from
        // an earlier run.
        String mobile = "137" + System.nanoTime() % 100000000L;
        StandinServer.addUser("86", mobile, "pw-2");
        UserLoginResp other = UserLoginReq.login("86", mobile, "pw-2", null);
        // Today's date in yyyy-MM-dd form; both the step upload and the vote lookup are made for
        // this day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Uploads 5000 steps for today under the other user's id and token, so the ranking should
        // list both this user and the signed-in one.
        SportDataUploadReq.sportDataUpload("0201", "B3C00002", other.getBodyRes().getUser().getUserId(),
                other.getBodyRes().getUser().getToken(), "5000", "01", today, "0", "0", "5000", "50",
                "90", "0", "90", "3", "0", "3", "FFFF");

        SportsRankingActivity ranking = Robolectric.buildActivity(SportsRankingActivity.class).setup().get();
        ListView list = ranking.findViewById(R.id.lv_sports_rank);
        // The ranking loads through posted work: up to 100 rounds of a 50 ms sleep followed by a
        // looper drain, about 5 seconds, wait for its adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getCount() >= 2);
        // no band bound, so no city code: the title names no city
        assertEquals("Nationwide", ((TextView) ranking.findViewById(R.id.tv_cityArea)).getText().toString());

        // the other walker's row opens their homepage, where one vote counts
        String otherId = other.getBodyRes().getUser().getUserId();
        // The row's position depends on every listed user's steps, so it is searched for by user
        // id rather than assumed.
        int row = 0;
        while (!otherId.equals(((UserRankInfo) list.getAdapter().getItem(row)).getUserId())) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        Intent open = shadowOf(ranking).getNextStartedActivity();
        PersonalHomepageActivity home = Robolectric.buildActivity(PersonalHomepageActivity.class, open).setup().get();
        // The heart is clicked twice, but the server is expected to count one vote.
        home.findViewById(R.id.iv_zan_heart).performClick();
        home.findViewById(R.id.iv_zan_heart).performClick();
        String votes = null;
        // The vote reaches the server later, so the day summary is fetched up to 100 times, 50 ms
        // apart, until it reads "1".
        for (int i = 0; i < 100 && !"1".equals(votes); i++) {
            Thread.sleep(50);
            votes = SportGeneralInfoDownloadReq.sportGeneralInfoDownload(otherId, otherId, "00", today).getCurDayVote();
        }
        assertEquals("1", votes);
        home.onBackPressed();
        // The homepage's result code and intent are handed back to the ranking by hand, and that
        // row's vote count must then read "1".
        shadowOf(ranking).receiveResult(open, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        assertEquals("1", ((UserRankInfo) list.getAdapter().getItem(row)).getVotedNum());

        // sharing the ranking hands its picture on to the share sheet (a phone's storage card mounted)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ranking.findViewById(R.id.imv_rank_share).performClick();
        // The share click starts an intent whose EXTRA_INTENT carries the ACTION_SEND intent with
        // the saved picture's Uri.
        Intent share = shadowOf(ranking).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("/sdcard/share.png", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void theShareCardHoldsTheNameStepsAndRank() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("step", "8000").putExtra("rank", "3");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // the shared picture is drawn from this card alone
        ViewGroup card = share.findViewById(R.id.ll_share_view);
        assertNotNull(card.findViewById(R.id.tv_username));
        assertNotNull(card.findViewById(R.id.imv_user_pic));
        assertEquals("8000", ((TextView) card.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_rank)).getText().toString());
    }

    @Test
    public void anInstructionsRowOpensItsPageUnderTheWholeTitle() {
        UseInstructionsActivity rows = Robolectric.buildActivity(UseInstructionsActivity.class).setup().get();
        rows.findViewById(R.id.rl_w2).performClick();
        // The intent the row started is replayed into WebViewShareActivity, whose title must be
        // the full instructions title string.
        WebViewShareActivity page = Robolectric.buildActivity(WebViewShareActivity.class,
                shadowOf(rows).getNextStartedActivity()).setup().get();
        assertEquals(rows.getString(R.string.instruction_for_use),
                ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
    }
}
