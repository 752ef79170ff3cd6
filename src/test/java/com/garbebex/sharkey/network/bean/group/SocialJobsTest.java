/*
 * Runs the group, ranking, vote and push-client-id flows for several users against the
 * StandinServer, using the app's request classes and UserRankInfoModel. signIn registers a fresh
 * user on the server, logs in, and makes that user's id and token the global INetContextProvider.
 * use switches the provider, so every request after it runs as the user it was given. walk uploads
 * today's step count, and the group and sports rankings read back later are built from those
 * counts. The ranking test keeps only its own users' ids when it checks order, since other users
 * can also appear in that ranking.
 */
package com.garbebex.sharkey.network.bean.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.mvp.biz.impl.UploadClientIDBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.UserRankInfoModel;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.group.req.GroupInfoDetailQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupListQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupMemberListQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupRankInfoQueryReq;
import com.garbebex.sharkey.network.bean.group.req.GroupUserStateQueryReq;
import com.garbebex.sharkey.network.bean.group.req.JoinGroupApplyReq;
import com.garbebex.sharkey.network.bean.group.req.QuitGroupReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupRankInfoQueryResp;
import com.garbebex.sharkey.network.bean.sport.req.SportDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SportGeneralInfoDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.SportRankDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.VoteInfoUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.VoteInfoUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportGeneralInfoDownloadRespBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadRespBody;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.INetContextProvider;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.server.GroupHandlers;
import standin.server.StandinServer;

/**
 * The social jobs through the app's own requests and rank model against the stand-in server, with
 * several users: groups (list, apply, state, members, detail, rank, quit), the sports ranking built
 * from the steps each user uploaded, a vote on a homepage, and the push client id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialJobsTest {
    /**
     * Counter appended to each generated mobile number, so two sign-ins with the same nanoTime
     * remainder still differ; it is static, so it keeps rising across tests.
     */
    private static int next = 0;
    /**
     * Today's date as yyyy-MM-dd, sent with both step uploads and rank queries so that they refer
     * to the same day.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
    }

    /** A new user, signed in and made the app's current user; returns {userId, token}. */
    private String[] signIn() throws Throwable {
        // For example, a nanoTime remainder of 1234567 with next at 0 gives 13712345670; the
        // remainder is not zero-padded, so the length can vary.
        String mobile = "137" + (System.nanoTime() % 10000000L) + (next++);
        StandinServer.addUser("86", mobile, "pw-1");
        UserLoginResp login = UserLoginReq.login("86", mobile, "pw-1", null);
        // Id and token from the login reply; the token is what later requests present as this
        // user's credential.
        final String[] user = {login.getBodyRes().getUser().getUserId(), login.getBodyRes().getUser().getToken()};
        use(user);
        return user;
    }

    /**
     * The provider reads the array on every call and gives no mobile; token errors and server
     * updates are ignored.
     */
    private void use(final String[] user) {
        AbsHttpConn.setNetContextProvider(new INetContextProvider() {
            public String provideUserId() {
                return user[0];
            }

            public String provideToken(AbsHttpConn conn) {
                return user[1];
            }

            public String provideMobile() {
                return null;
            }

            public void processTokenError(Object msgRefObj) {
            }

            public void processServUpdate(int status) {
            }
        });
    }

    private void walk(String[] user, int steps) throws Throwable {
        // The step count goes into two of the fields and the rest are fixed values; the server
        // must accept the upload with 0000.
        assertEquals("0000", SportDataUploadReq.sportDataUpload("0201", "B3C00002", user[0], user[1], String.valueOf(steps),
                "01", today, "0", "0", String.valueOf(steps), "60", "100", "0", "100", "3", "0", "3", "0755"));
    }

    private static List<String> ids(List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groups) {
        List<String> ids = new ArrayList<>();
        // A null list counts as no groups, so size checks give 0 instead of throwing.
        for (GroupListQueryRespBody.GroupListQueryRespGroupInfo g : groups == null
                ? new ArrayList<GroupListQueryRespBody.GroupListQueryRespGroupInfo>() : groups) {
            ids.add(g.getGroupId());
        }
        return ids;
    }

    @Test
    public void groupsListJoinMembersRankAndQuit() throws Throwable {
        String[] ann = signIn();
        // With arguments 2 and 0 the list holds three groups, while 1 and 0 further down returns
        // only group 1, the one this user joined.
        assertEquals(3, ids(GroupListQueryReq.groupListQuery("2", "0").getBodyRes().getGroupInfoResp().getGroupInfoList()).size());
        assertEquals("0000", JoinGroupApplyReq.JoinGroupApply("1", "Ann", "Sales"));
        // Status 1 for group 1 right after the application, while group 2 reports 0 after its
        // accepted application.
        assertEquals("1", GroupUserStateQueryReq.GroupUserStateQuery("1").getStatus());
        // a second application, a checked group and a full one
        assertEquals("0042", JoinGroupApplyReq.JoinGroupApply("1", "Ann", "Sales"));
        assertEquals("0000", JoinGroupApplyReq.JoinGroupApply("2", "Ann", "Sales"));
        assertEquals("0", GroupUserStateQueryReq.GroupUserStateQuery("2").getStatus());
        assertEquals("0044", JoinGroupApplyReq.JoinGroupApply("3", "Ann", "Sales"));
        assertEquals(List.of("1"), ids(GroupListQueryReq.groupListQuery("1", "0").getBodyRes().getGroupInfoResp().getGroupInfoList()));
        // The first user walks 4000 steps, fewer than the second user's 9000, which sets the rank
        // order in group 1.
        walk(ann, 4000);

        String[] bob = signIn();
        assertEquals("0000", JoinGroupApplyReq.JoinGroupApply("1", "Bob", "IT"));
        walk(bob, 9000);
        // Two members are counted once the second user has joined.
        assertEquals("2", GroupInfoDetailQueryReq.GroupInfoDetailQuery("1").getBodyRes().getInfodetial().getCurTotalNum());
        List<GroupMemberListQueryRespBody.MemberInfo> members = GroupMemberListQueryReq.GroupMemberListQuery("1", "0")
                .getBodyRes().getGroupMemberRespInfo().getMemberInfoList();
        assertEquals(2, members.size());

        GroupRankInfoQueryResp rank = GroupRankInfoQueryReq.groupRankInfoQuery("1", today);
        // The current user is the second one, ranked 1 with 9000 steps; index 1 of the list is the
        // first user with 4000.
        assertEquals("1", rank.getBodyRes().getGroupRankQuery().getCurUser().getUserRank());
        assertEquals(ann[0], rank.getBodyRes().getGroupRankQuery().getUserInfoList().get(1).getUserId());

        // Switches to the first user so that the quit applies to them.
        use(ann);
        assertTrue(QuitGroupReq.QuitGroup("1"));
        // After quitting, the same rank query for group 1 comes back with 0041 in the head.
        assertEquals("0041", GroupRankInfoQueryReq.groupRankInfoQuery("1", today).getHead().getResultCode());
        // Back as the second user, who is now the only member left.
        use(bob);
        assertEquals(1, GroupMemberListQueryReq.GroupMemberListQuery("1", "0").getBodyRes().getGroupMemberRespInfo()
                .getMemberInfoList().size());
    }

    @Test
    public void rankingOrdersByStepsThenVotesAndTheHomepageCountsTheVote() throws Throwable {
        // Three users: one with 1000 steps and two tied at 7000. The last one signed in stays the
        // current user until use switches.
        String[] low = signIn();
        walk(low, 1000);
        String[] tieA = signIn();
        walk(tieA, 7000);
        String[] tieB = signIn();
        walk(tieB, 7000);
        // the day uploaded again later: the last upload counts
        walk(tieB, 7000);

        // The vote is sent as the low walker and goes to the second tied user for today.
        use(low);
        VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo vote = new VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo();
        vote.setVoteUser(tieB[0]);
        vote.setVoteType("00");
        vote.setVoteDate(today);
        List<VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo> votes = new ArrayList<>();
        votes.add(vote);
        // The result is not checked here; the vote shows up through isVoted and the homepage count
        // below.
        VoteInfoUploadReq.uploadVoteInfoUpload(low[0], low[1], null, votes);

        // the code of a band's Shenzhen card, as the app sends it: the ranking is titled by that city
        SportRankDownloadRespBody.SportRankDownloadRespSportsMonitor m = SportRankDownloadReq.SportRankDownload("0001")
                .getBodyRes().getSportsMonitor();
        assertEquals("Shenzhen", m.getRankTileEn());
        // dealwithInfoList merges the ranked list, the liked users and the current user; the
        // current user, here the low walker, is placed at index 0 ahead of the ranking.
        List<UserRankInfo> ranked = new UserRankInfoModel().dealwithInfoList(m.getUserInfoList(),
                m.getLikeList() == null ? null : m.getLikeList().getLikeUserList(), m.getCurUser(), null);
        assertEquals(low[0], ranked.get(0).getUserId());
        List<String> order = new ArrayList<>();
        // Skips the entry at index 0 and keeps only this test's three users in rank order,
        // checking that only tieB is marked as voted.
        for (UserRankInfo u : ranked.subList(1, ranked.size())) {
            if (u.getUserId().equals(low[0]) || u.getUserId().equals(tieA[0]) || u.getUserId().equals(tieB[0])) {
                order.add(u.getUserId());
                assertEquals(u.getUserId().equals(tieB[0]), u.isVoted());
            }
        }
        // tieB comes before tieA because their steps are equal and tieB has the one vote; low
        // comes last with 1000 steps.
        assertEquals(List.of(tieB[0], tieA[0], low[0]), order);

        SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo home =
                SportGeneralInfoDownloadReq.sportGeneralInfoDownload(low[0], tieB[0], "01", today);
        assertEquals("1", home.getCurDayVote());
        assertEquals("7000", home.getCurDayTotalWalk());
        assertFalse("0".equals(home.getCurDayRank()));
    }

    @Test
    public void thePushClientIdReachesTheServer() throws Throwable {
        String[] user = signIn();
        assertEquals("0000", new UploadClientIDBiz().uploadClientID(user[0], user[1], "cid-42"));
        // The server keeps the client id under the user id in GroupHandlers.CLIENT_IDS.
        assertEquals("cid-42", GroupHandlers.CLIENT_IDS.get(user[0]));
        // a stale token is refused
        use(new String[]{user[0], "stale"});
        assertEquals("0029", new UploadClientIDBiz().uploadClientID(user[0], "stale", "cid-43"));
    }
}
