/*
 * Wires the app's network requests into its event system at startup. A single static method
 * fetches the shared AndroidEventManager and binds HTTP event codes from EventCode to runner
 * objects from the httprunner package. Later work keyed by one of these codes can be handed to the
 * bound runner by the manager. Several codes share one runner class: the four login and register
 * codes all use LoginSystemHttpRunner, and both group open and close codes use
 * SettingMyGroupHttpRunner. Any difference between those cases must come from that class or from
 * what the caller sends, not from the binding here. This class keeps no state of its own.
 */
package com.app.quaner.net;

import com.app.quaner.net.httprunner.AddFriendGroupMemberHttpRunner;
import com.app.quaner.net.httprunner.AddOtherAddressListHttpRunner;
import com.app.quaner.net.httprunner.AssignAddFriendHttpRunner;
import com.app.quaner.net.httprunner.AssignGroupWalletHttpRunner;
import com.app.quaner.net.httprunner.AssignJoinGroupHttpRunner;
import com.app.quaner.net.httprunner.AssignStatusHttpRunner;
import com.app.quaner.net.httprunner.AssignUrgeHttpRunner;
import com.app.quaner.net.httprunner.BuyFixedHttpRunner;
import com.app.quaner.net.httprunner.BuyWelfareGoodsHttpRunner;
import com.app.quaner.net.httprunner.CheckAndGetUserWalletHttpRunner;
import com.app.quaner.net.httprunner.CloseEndModelHttpRunner;
import com.app.quaner.net.httprunner.CloseGroupWelfareHttpRunner;
import com.app.quaner.net.httprunner.CloseGroupWhereHttpRunner;
import com.app.quaner.net.httprunner.CloseMeetNullHttpRunner;
import com.app.quaner.net.httprunner.ClosePointModelHttpRunner;
import com.app.quaner.net.httprunner.CommendFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.CreateFriendGroupHttpRunner;
import com.app.quaner.net.httprunner.DelAddressListHttpRunner;
import com.app.quaner.net.httprunner.DeleteMyGroupHttpRunner;
import com.app.quaner.net.httprunner.DoAssignHttpRunner;
import com.app.quaner.net.httprunner.DoNotAssignHttpRunner;
import com.app.quaner.net.httprunner.DoSignHttpRunner;
import com.app.quaner.net.httprunner.DoUploadPoSHttpRunner;
import com.app.quaner.net.httprunner.EvaluateFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.ExchangeTraceHttpRunner;
import com.app.quaner.net.httprunner.GetAddressListHttpRunner;
import com.app.quaner.net.httprunner.GetAddressListSingleHttpRunner;
import com.app.quaner.net.httprunner.GetAdvertsHttpRunner;
import com.app.quaner.net.httprunner.GetBackPwdHttpRunner;
import com.app.quaner.net.httprunner.GetConfigHttpRunner;
import com.app.quaner.net.httprunner.GetDisabledJoinGroupHttpRunner;
import com.app.quaner.net.httprunner.GetGroupByIdHttpRunner;
import com.app.quaner.net.httprunner.GetGroupByIdsHttpRunner;
import com.app.quaner.net.httprunner.GetGroupCodeHttpRunner;
import com.app.quaner.net.httprunner.GetGroupRedPackHttpRunner;
import com.app.quaner.net.httprunner.GetGroupRedPackStaticsHttpRunner;
import com.app.quaner.net.httprunner.GetGroupUsersHttpRunner;
import com.app.quaner.net.httprunner.GetGroupWalletInfoHttpRunner;
import com.app.quaner.net.httprunner.GetGroupWalletSettingHttpRunner;
import com.app.quaner.net.httprunner.GetGroupWelfareInfoHttpRunner;
import com.app.quaner.net.httprunner.GetJoinGroupHttpRunner;
import com.app.quaner.net.httprunner.GetJoinMeetUserLocusHttpRunner;
import com.app.quaner.net.httprunner.GetMeetInUserHttpRunner;
import com.app.quaner.net.httprunner.GetMeetLateHttpRunner;
import com.app.quaner.net.httprunner.GetMeetUserPosHttpRunner;
import com.app.quaner.net.httprunner.GetMeetVisitUserHttpRunner;
import com.app.quaner.net.httprunner.GetMyMeetGroupsHttpRunner;
import com.app.quaner.net.httprunner.GetMyRedPackHttpRunner;
import com.app.quaner.net.httprunner.GetMyRedPackStaticsHttpRunner;
import com.app.quaner.net.httprunner.GetNearlyCircleHttpRunner;
import com.app.quaner.net.httprunner.GetRedPackInfoHttpRunner;
import com.app.quaner.net.httprunner.GetTodayTraceHttpRunner;
import com.app.quaner.net.httprunner.GetTotalTraceHttpRunner;
import com.app.quaner.net.httprunner.GetTraceRankHttpRunner;
import com.app.quaner.net.httprunner.GetTravelModeHttpRunner;
import com.app.quaner.net.httprunner.GetUserByIdHttpRunner;
import com.app.quaner.net.httprunner.GetUserByIdsHttpRunner;
import com.app.quaner.net.httprunner.GetUserInfoHttpRunner;
import com.app.quaner.net.httprunner.GetUserTodayTraceHttpRunner;
import com.app.quaner.net.httprunner.GetUserTotalTraceHttpRunner;
import com.app.quaner.net.httprunner.GetUserWalletPwdHttpRunner;
import com.app.quaner.net.httprunner.GetUserZuoHttpRunner;
import com.app.quaner.net.httprunner.GetValidShortCodeHttpRunner;
import com.app.quaner.net.httprunner.GetVipListHttpRunner;
import com.app.quaner.net.httprunner.GetZuoByCategoryHttpRunner;
import com.app.quaner.net.httprunner.GetZuoCategoryHttpRunner;
import com.app.quaner.net.httprunner.GiveUserGoldHttpRunner;
import com.app.quaner.net.httprunner.GrabRedPackHttpRunner;
import com.app.quaner.net.httprunner.GroupWalletDonateHttpRunner;
import com.app.quaner.net.httprunner.GroupWalletFineHttpRunner;
import com.app.quaner.net.httprunner.GroupWalletSettingHttpRunner;
import com.app.quaner.net.httprunner.GroupWalletShareHttpRunner;
import com.app.quaner.net.httprunner.GroupWalletTurnOutHttpRunner;
import com.app.quaner.net.httprunner.HandleApplyHttpRunner;
import com.app.quaner.net.httprunner.HandselVipHttpRunner;
import com.app.quaner.net.httprunner.HandselZuoHttpRunner;
import com.app.quaner.net.httprunner.JoinGroupByCodeHttpRunner;
import com.app.quaner.net.httprunner.ListAllFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.ListGroupWalletDetailsHttpRunner;
import com.app.quaner.net.httprunner.ListGroupWalletUserYsHttpRunner;
import com.app.quaner.net.httprunner.ListGroupWalletYsHttpRunner;
import com.app.quaner.net.httprunner.ListGroupWelfareApplyHttpRunner;
import com.app.quaner.net.httprunner.ListGroupWelfareHttpRunner;
import com.app.quaner.net.httprunner.ListHisFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.ListMeetUsersHttpRunner;
import com.app.quaner.net.httprunner.ListMyFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.ListMyGroupHttpRunner;
import com.app.quaner.net.httprunner.ListMyWishHttpRunner;
import com.app.quaner.net.httprunner.ListNoticeHttpRunner;
import com.app.quaner.net.httprunner.ListUserAssignStatusHttpRunner;
import com.app.quaner.net.httprunner.ListUserGoldDetailsHttpRunner;
import com.app.quaner.net.httprunner.ListUserWalletDetailsHttpRunner;
import com.app.quaner.net.httprunner.ListUserWalletYfHttpRunner;
import com.app.quaner.net.httprunner.ListWelfareGoodsHttpRunner;
import com.app.quaner.net.httprunner.ListWelfareRanksHttpRunner;
import com.app.quaner.net.httprunner.LoginSystemHttpRunner;
import com.app.quaner.net.httprunner.NotifyUserHttpRunner;
import com.app.quaner.net.httprunner.OpenEndModelHttpRunner;
import com.app.quaner.net.httprunner.OpenGroupWelfareHttpRunner;
import com.app.quaner.net.httprunner.OpenGroupWhereHttpRunner;
import com.app.quaner.net.httprunner.OpenManagerRunner;
import com.app.quaner.net.httprunner.OpenPointModelHttpRunner;
import com.app.quaner.net.httprunner.OpenUserWalletHttpRunner;
import com.app.quaner.net.httprunner.PublishMyFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.PublishMyWishHttpRunner;
import com.app.quaner.net.httprunner.QuitMyFriendGroupHttpRunner;
import com.app.quaner.net.httprunner.RemoveMyFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.RemoveUserHttpRunner;
import com.app.quaner.net.httprunner.RevertEvaluateFriendCircleHttpRunner;
import com.app.quaner.net.httprunner.SendGroupMsgHttpRunner;
import com.app.quaner.net.httprunner.SendRedPackHttpRunner;
import com.app.quaner.net.httprunner.SetAddFriendNoticeHttpRunner;
import com.app.quaner.net.httprunner.SetDisabledJoinGroupHttpRunner;
import com.app.quaner.net.httprunner.SetJoinGroupHttpRunner;
import com.app.quaner.net.httprunner.SetMeetJoinerHttpRunner;
import com.app.quaner.net.httprunner.SetMeetLateHttpRunner;
import com.app.quaner.net.httprunner.SetMeetLocationHttpRunner;
import com.app.quaner.net.httprunner.SetMeetNoticeHttpRunner;
import com.app.quaner.net.httprunner.SetMeetUserLocusHttpRunner;
import com.app.quaner.net.httprunner.SetMeetUsersHttpRunner;
import com.app.quaner.net.httprunner.SetMyAddressListHttpRunner;
import com.app.quaner.net.httprunner.SetTravelModeHttpRunner;
import com.app.quaner.net.httprunner.SetUserDisabledHttpRunner;
import com.app.quaner.net.httprunner.SetUserPosHttpRunner;
import com.app.quaner.net.httprunner.SetUserWalletPwdHttpRunner;
import com.app.quaner.net.httprunner.SetUserZuoHttpRunner;
import com.app.quaner.net.httprunner.SetWishStatusHttpRunner;
import com.app.quaner.net.httprunner.SettingMyGroupHttpRunner;
import com.app.quaner.net.httprunner.SettingOpenPosHttpRunner;
import com.app.quaner.net.httprunner.TurnOutWalletHttpRunner;
import com.app.quaner.net.httprunner.UpdateAddressListNameHttpRunner;
import com.app.quaner.net.httprunner.UpdateBgHttpRunner;
import com.app.quaner.net.httprunner.UpdateMyGroupInfoHttpRunner;
import com.app.quaner.net.httprunner.UpdateUserAreaHttpRunner;
import com.app.quaner.net.httprunner.UpdateUserInfoHttpRunner;
import com.app.quaner.net.httprunner.UpdateUserPassHttpRunner;
import com.app.quaner.net.httprunner.UploadAddressListHttpRunner;
import com.app.quaner.net.httprunner.UploadHttpRunner;
import com.app.quaner.net.httprunner.UploadVideoHttpRunner;
import com.app.quaner.net.httprunner.UserWalletChargeWxHttpRunner;
import com.app.quaner.net.httprunner.UserWalletYfPayHttpRunner;
import com.app.quaner.net.httprunner.ValidWalletPwdHttpRunner;
import com.app.quaner.net.httprunner.WalletChargeAliHttpRunner;
import com.app.quaner.net.httprunner.WithdrawWelfareHttpRunner;
import com.app.quaner.net.httprunner.WithdrawalUserMoneyHttpRunner;
import com.app.quaner.net.httprunner.ZfVipHttpRunner;
import com.app.quaner.net.httprunner.ZfZuoHttpRunner;

/**
 * Has no fields and no instance methods and is used only through the static init. Its whole effect
 * is the set of registrations it leaves in the event manager.
 */
public class NetUtils {
    /**
     * Until this method runs, none of the runners below is registered by this class, so it belongs
     * in startup code ahead of any request that uses these codes. Each line builds a fresh runner
     * instance, so codes that share a class get separate objects rather than one shared runner.
     * The calls are grouped by feature area, following the Chinese labels above each line: login,
     * contacts, groups, meet points, wallet, red packets, welfare and trace. To add an endpoint,
     * add one more registerEventRunner line pairing its EventCode constant with its runner.
     */
    public static void init() {
        // Fetched once and reused for every registration, so all runners go into the single
        // instance that getInstance returns. AndroidEventManager and EventCode are used without
        // imports, so both belong to this same package.
        AndroidEventManager androidEventManager = AndroidEventManager.getInstance();

        //登录系统
        androidEventManager.registerEventRunner(EventCode.HTTP_LOGINSYSTEM, new LoginSystemHttpRunner());
        //登录系统
        androidEventManager.registerEventRunner(EventCode.HTTP_LOGINCODESYSTEM, new LoginSystemHttpRunner());
        //登录系统
        androidEventManager.registerEventRunner(EventCode.HTTP_LOGINPASSSYSTEM, new LoginSystemHttpRunner());
        //注册系统
        androidEventManager.registerEventRunner(EventCode.HTTP_REGISTERSYSTEM, new LoginSystemHttpRunner());
        //找回密码
        androidEventManager.registerEventRunner(EventCode.HTTP_GETBACKPWD, new GetBackPwdHttpRunner());
        //获取验证码
        androidEventManager.registerEventRunner(EventCode.HTTP_GETVALIDSHORTCODE, new GetValidShortCodeHttpRunner());
        //获取通讯录
        androidEventManager.registerEventRunner(EventCode.HTTP_GETADDRESSLIST, new GetAddressListHttpRunner());
        //上传通讯录
        androidEventManager.registerEventRunner(EventCode.HTTP_UPLOADADDRESSLIST, new UploadAddressListHttpRunner());
        //获取我的群聊
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTMYGROUP, new ListMyGroupHttpRunner());
        //创建好友群聊
        androidEventManager.registerEventRunner(EventCode.HTTP_CREATEFRIENDGROUP, new CreateFriendGroupHttpRunner());
        //获取个人信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERINFO, new GetUserInfoHttpRunner());
        //更新个人信息
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEUSERINFO, new UpdateUserInfoHttpRunner());
        //获取群聊信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPBYID, new GetGroupByIdHttpRunner());
        //获取个人信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERBYID, new GetUserByIdHttpRunner());
        //上传文件
        androidEventManager.registerEventRunner(EventCode.HTTP_UPLOAD, new UploadHttpRunner());
        //点距用户上传存储定位
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETUSERLOCUS, new SetMeetUserLocusHttpRunner());
        //绑定点距用户
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETLOCATION, new SetMeetLocationHttpRunner());
        //开启点距模式
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENPOINTMODEL, new OpenPointModelHttpRunner());
        //关闭点距模式
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEPOINTMODEL, new ClosePointModelHttpRunner());
        //更新群聊信息
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEMYGROUPINFO, new UpdateMyGroupInfoHttpRunner());
        //存储定位
        androidEventManager.registerEventRunner(EventCode.HTTP_SETUSERPOS, new SetUserPosHttpRunner());
        //定位列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMEETUSERPOS, new GetMeetUserPosHttpRunner());
        //点距用户
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTMEETUSERS, new ListMeetUsersHttpRunner());
        //设置点距用户
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETUSERS, new SetMeetUsersHttpRunner());
        //获取群聊用户
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPUSERS, new GetGroupUsersHttpRunner());
        //添加群聊用户
        androidEventManager.registerEventRunner(EventCode.HTTP_ADDFRIENDGROUPMEMBER, new AddFriendGroupMemberHttpRunner());
        //个人存储定位
        androidEventManager.registerEventRunner(EventCode.HTTP_GETJOINMEETUSERLOCUS, new GetJoinMeetUserLocusHttpRunner());
        //获取广告
        androidEventManager.registerEventRunner(EventCode.HTTP_GETADVERTS, new GetAdvertsHttpRunner());
        //是否开通金币访问
        androidEventManager.registerEventRunner(EventCode.HTTP_CHECKANDGETUSERWALLET, new CheckAndGetUserWalletHttpRunner());
        //开启金币账户访问
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENUSERWALLET, new OpenUserWalletHttpRunner());
        //设置金币账户访问密码
        androidEventManager.registerEventRunner(EventCode.HTTP_SETUSERWALLETPWD, new SetUserWalletPwdHttpRunner());
        //用户金币充值
        androidEventManager.registerEventRunner(EventCode.HTTP_WALLETCHARGEALI, new WalletChargeAliHttpRunner());
        //微信充值
        androidEventManager.registerEventRunner(EventCode.HTTP_USERWALLETCHARGEWX, new UserWalletChargeWxHttpRunner());
        //质押提取
        androidEventManager.registerEventRunner(EventCode.HTTP_WITHDRAWALUSERMONEY, new WithdrawalUserMoneyHttpRunner());
        //转出金币
        androidEventManager.registerEventRunner(EventCode.HTTP_TURNOUTWALLET, new TurnOutWalletHttpRunner());
        //金币历史
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTUSERWALLETDETAILS, new ListUserWalletDetailsHttpRunner());
        //获取金币账户访问密码
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERWALLETPWD, new GetUserWalletPwdHttpRunner());
        //删除点群
        androidEventManager.registerEventRunner(EventCode.HTTP_DELETEMYGROUP, new DeleteMyGroupHttpRunner());
        //退出群聊
        androidEventManager.registerEventRunner(EventCode.HTTP_QUITMYFRIENDGROUP, new QuitMyFriendGroupHttpRunner());
        //获取圈子
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTALLFRIENDCIRCLE, new ListAllFriendCircleHttpRunner());
        //获取群聊信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPBYIDS, new GetGroupByIdsHttpRunner());
        //获取用户信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERBYIDS, new GetUserByIdsHttpRunner());
        //拥有成就列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERZUO, new GetUserZuoHttpRunner());
        //成就分类
        androidEventManager.registerEventRunner(EventCode.HTTP_GETZUOCATEGORY, new GetZuoCategoryHttpRunner());
        //根据分类获取成就列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETZUOBYCATEGORY, new GetZuoByCategoryHttpRunner());
        //购买成就
        androidEventManager.registerEventRunner(EventCode.HTTP_ZFZUO, new ZfZuoHttpRunner());
        //设置个人成就
        androidEventManager.registerEventRunner(EventCode.HTTP_SETUSERZUO, new SetUserZuoHttpRunner());
        //获取VIP列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETVIPLIST, new GetVipListHttpRunner());
        //购买VIP
        androidEventManager.registerEventRunner(EventCode.HTTP_ZFVIP, new ZfVipHttpRunner());
        //点群加入用户列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMEETINUSER, new GetMeetInUserHttpRunner());
        //点群出现用户列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMEETVISITUSER, new GetMeetVisitUserHttpRunner());
        //更新用户位置
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEUSERAREA, new UpdateUserAreaHttpRunner());
        //发布朋友圈
        androidEventManager.registerEventRunner(EventCode.HTTP_PUBLISHMYFRIENDCIRCLE, new PublishMyFriendCircleHttpRunner());
        //删除朋友圈
        androidEventManager.registerEventRunner(EventCode.HTTP_REMOVEMYFRIENDCIRCLE, new RemoveMyFriendCircleHttpRunner());
        //点赞
        androidEventManager.registerEventRunner(EventCode.HTTP_COMMENDFRIENDCIRCLE, new CommendFriendCircleHttpRunner());
        //评论
        androidEventManager.registerEventRunner(EventCode.HTTP_EVALUATEFRIENDCIRCLE, new EvaluateFriendCircleHttpRunner());
        //回复朋友圈评论
        androidEventManager.registerEventRunner(EventCode.HTTP_REVERTEVALUATEFRIENDCIRCLE, new RevertEvaluateFriendCircleHttpRunner());
        //我的朋友圈
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTMYFRIENDCIRCLE, new ListMyFriendCircleHttpRunner());
        //用户背景图更新
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEBG, new UpdateBgHttpRunner());
        //单个通讯录
        androidEventManager.registerEventRunner(EventCode.HTTP_GETADDRESSLISTSINGLE, new GetAddressListSingleHttpRunner());
        //修改通讯录备注
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEADDRESSLISTNAME, new UpdateAddressListNameHttpRunner());
        //某人朋友圈
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTHISFRIENDCIRCLE, new ListHisFriendCircleHttpRunner());
        //设置通讯录
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMYADDRESSLIST, new SetMyAddressListHttpRunner());
        //删除好友
        androidEventManager.registerEventRunner(EventCode.HTTP_DELADDRESSLIST, new DelAddressListHttpRunner());
        //获取群聊存储
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPWALLETINFO, new GetGroupWalletInfoHttpRunner());
        //群聊存储明细
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTGROUPWALLETYS, new ListGroupWalletYsHttpRunner());
        //群聊存储群分享
        androidEventManager.registerEventRunner(EventCode.HTTP_GROUPWALLETSHARE, new GroupWalletShareHttpRunner());
        //群聊存储分配
        androidEventManager.registerEventRunner(EventCode.HTTP_ASSIGNGROUPWALLET, new AssignGroupWalletHttpRunner());
        //验证账户密码
        androidEventManager.registerEventRunner(EventCode.HTTP_VALIDWALLETPWD, new ValidWalletPwdHttpRunner());
        //群聊金币赠送
        androidEventManager.registerEventRunner(EventCode.HTTP_GROUPWALLETDONATE, new GroupWalletDonateHttpRunner());
        //群聊金币处罚
        androidEventManager.registerEventRunner(EventCode.HTTP_GROUPWALLETFINE, new GroupWalletFineHttpRunner());
        //群聊存储明细
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTGROUPWALLETDETAILS, new ListGroupWalletDetailsHttpRunner());
        //群聊存储配置
        androidEventManager.registerEventRunner(EventCode.HTTP_GROUPWALLETSETTING, new GroupWalletSettingHttpRunner());
        //获取群聊存储配置
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPWALLETSETTING, new GetGroupWalletSettingHttpRunner());
        //群聊存储记录
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTGROUPWALLETUSERYS, new ListGroupWalletUserYsHttpRunner());
        //群聊存储催一下
        androidEventManager.registerEventRunner(EventCode.HTTP_ASSIGNURGE, new AssignUrgeHttpRunner());
        //质押记录
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTUSERWALLETYF, new ListUserWalletYfHttpRunner());
        //质押支付
        androidEventManager.registerEventRunner(EventCode.HTTP_USERWALLETYFPAY, new UserWalletYfPayHttpRunner());
        //成员隐私
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTUSERASSIGNSTATUS, new ListUserAssignStatusHttpRunner());
        //签到
        androidEventManager.registerEventRunner(EventCode.HTTP_DOSIGN, new DoSignHttpRunner());
        //叫到自己名字
        androidEventManager.registerEventRunner(EventCode.HTTP_DOASSIGN, new DoAssignHttpRunner());
        //群聊转出
        androidEventManager.registerEventRunner(EventCode.HTTP_GROUPWALLETTURNOUT, new GroupWalletTurnOutHttpRunner());
        //隐私接口
        androidEventManager.registerEventRunner(EventCode.HTTP_ASSIGNSTATUS, new AssignStatusHttpRunner());
        //通知用户
        androidEventManager.registerEventRunner(EventCode.HTTP_NOTIFYUSER, new NotifyUserHttpRunner());
        //没有叫到名字
        androidEventManager.registerEventRunner(EventCode.HTTP_DONOTASSIGN, new DoNotAssignHttpRunner());
        //设置点距通知
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETNOTICE, new SetMeetNoticeHttpRunner());
        //发红包
        androidEventManager.registerEventRunner(EventCode.HTTP_SENDREDPACK, new SendRedPackHttpRunner());
        //抢红包
        androidEventManager.registerEventRunner(EventCode.HTTP_GRABREDPACK, new GrabRedPackHttpRunner());
        //红包详情
        androidEventManager.registerEventRunner(EventCode.HTTP_GETREDPACKINFO, new GetRedPackInfoHttpRunner());
        //我的红包详情
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMYREDPACK, new GetMyRedPackHttpRunner());
        //群红包详情
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPREDPACK, new GetGroupRedPackHttpRunner());
        //开启签到
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENGROUPWHERE, new OpenGroupWhereHttpRunner());
        //关闭签到
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEGROUPWHERE, new CloseGroupWhereHttpRunner());
        //关闭群
        androidEventManager.registerEventRunner(EventCode.HTTP_SETTINGMYGROUP_CLOSE, new SettingMyGroupHttpRunner());
        //开启群
        androidEventManager.registerEventRunner(EventCode.HTTP_SETTINGMYGROUP_OPEN, new SettingMyGroupHttpRunner());
        //开启聚合模式
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENENDMODEL, new OpenEndModelHttpRunner());
        //关闭聚合模式
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEENDMODEL, new CloseEndModelHttpRunner());
        //获取群红包统计
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPREDPACKSTATICS, new GetGroupRedPackStaticsHttpRunner());
        //获取个人红包统计
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMYREDPACKSTATICS, new GetMyRedPackStaticsHttpRunner());
        //安全目的地
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEMEETNULL, new CloseMeetNullHttpRunner());
        //安全目的地
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEMEETNULL, new CloseMeetNullHttpRunner());
        //点距 迟到
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETLATE, new SetMeetLateHttpRunner());
        //点距迟到列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMEETLATE, new GetMeetLateHttpRunner());
        //获取附近朋友圈
        androidEventManager.registerEventRunner(EventCode.HTTP_GETNEARLYCIRCLE, new GetNearlyCircleHttpRunner());
        //上传首页全局定位
        androidEventManager.registerEventRunner(EventCode.HTTP_SETTINGOPENPOS, new SettingOpenPosHttpRunner());
        //设置添加好友通知
        androidEventManager.registerEventRunner(EventCode.HTTP_SETADDFRIENDNOTICE, new SetAddFriendNoticeHttpRunner());
        //设置隐私功能
        androidEventManager.registerEventRunner(EventCode.HTTP_SETUSERDISABLED, new SetUserDisabledHttpRunner());
        //设置添加好友
        androidEventManager.registerEventRunner(EventCode.HTTP_ASSIGNADDFRIEND, new AssignAddFriendHttpRunner());
        //添加朋友
        androidEventManager.registerEventRunner(EventCode.HTTP_ADDOTHERADDRESSLIST, new AddOtherAddressListHttpRunner());
        //设置是否可以进群
        androidEventManager.registerEventRunner(EventCode.HTTP_SETJOINGROUP, new SetJoinGroupHttpRunner());
        //获取进群设置
        androidEventManager.registerEventRunner(EventCode.HTTP_GETJOINGROUP, new GetJoinGroupHttpRunner());
        //设置群是否可以私聊
        androidEventManager.registerEventRunner(EventCode.HTTP_SETDISABLEDJOINGROUP, new SetDisabledJoinGroupHttpRunner());
        //群聊是不是可以私聊
        androidEventManager.registerEventRunner(EventCode.HTTP_GETDISABLEDJOINGROUP, new GetDisabledJoinGroupHttpRunner());
        //系统公告列表
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTNOTICE, new ListNoticeHttpRunner());
        //进群通知
        androidEventManager.registerEventRunner(EventCode.HTTP_ASSIGNJOINGROUP, new AssignJoinGroupHttpRunner());
        //群沟通
        androidEventManager.registerEventRunner(EventCode.HTTP_SENDGROUPMSG, new SendGroupMsgHttpRunner());
        //设置出行模式
        androidEventManager.registerEventRunner(EventCode.HTTP_SETTRAVELMODE, new SetTravelModeHttpRunner());
        //获取出行模式
        androidEventManager.registerEventRunner(EventCode.HTTP_GETTRAVELMODE, new GetTravelModeHttpRunner());
        //设置点距进群通知
        androidEventManager.registerEventRunner(EventCode.HTTP_SETMEETJOINER, new SetMeetJoinerHttpRunner());
        //上传位置信息
        androidEventManager.registerEventRunner(EventCode.HTTP_DOUPLOADPOS, new DoUploadPoSHttpRunner());
        //获取群二维码
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPCODE, new GetGroupCodeHttpRunner());
        //通过扫描二维码加入群聊
        androidEventManager.registerEventRunner(EventCode.HTTP_JOINGROUPBYCODE, new JoinGroupByCodeHttpRunner());
        //获取配置信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETCONFIG, new GetConfigHttpRunner());
        //上传视频
        androidEventManager.registerEventRunner(EventCode.HTTP_UPLOAD_VIDEO, new UploadVideoHttpRunner());
        //赠送会员
        androidEventManager.registerEventRunner(EventCode.HTTP_HANDSELVIP, new HandselVipHttpRunner());
        //赠送成就
        androidEventManager.registerEventRunner(EventCode.HTTP_HANDSELZUO, new HandselZuoHttpRunner());
        //我的心愿列表
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTMYWISH, new ListMyWishHttpRunner());
        //发布心愿
        androidEventManager.registerEventRunner(EventCode.HTTP_PUBLISHMYWISH, new PublishMyWishHttpRunner());
        //修改密码
        androidEventManager.registerEventRunner(EventCode.HTTP_UPDATEUSERPASS, new UpdateUserPassHttpRunner());
        //活跃明细
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTUSERGOLDDETAILS, new ListUserGoldDetailsHttpRunner());
        // 删除用户
        androidEventManager.registerEventRunner(EventCode.HTTP_REMOVEUSER, new RemoveUserHttpRunner());
        // 赠送金币
        androidEventManager.registerEventRunner(EventCode.HTTP_GIVEUSERGOLD, new GiveUserGoldHttpRunner());
        // 满足心愿
        androidEventManager.registerEventRunner(EventCode.HTTP_SETWISHSTATUS, new SetWishStatusHttpRunner());
        // 我的点群列表
        androidEventManager.registerEventRunner(EventCode.HTTP_GETMYMEETGROUPS, new GetMyMeetGroupsHttpRunner());
        //打开开小店
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENMANAGER, new OpenManagerRunner());
        //购买福利
        androidEventManager.registerEventRunner(EventCode.HTTP_BUYFIXED, new BuyFixedHttpRunner());
        //群福利信息
        androidEventManager.registerEventRunner(EventCode.HTTP_GETGROUPWELFAREINFO, new GetGroupWelfareInfoHttpRunner());
        //打开福利
        androidEventManager.registerEventRunner(EventCode.HTTP_OPENGROUPWELFAARE, new OpenGroupWelfareHttpRunner());
        //关闭福利
        androidEventManager.registerEventRunner(EventCode.HTTP_CLOSEGROUPWELFAARE, new CloseGroupWelfareHttpRunner());
        //提取福利
        androidEventManager.registerEventRunner(EventCode.HTTP_WITHDRAWWELFARE, new WithdrawWelfareHttpRunner());
        //福利商品列表
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTWELFAREGOODS, new ListWelfareGoodsHttpRunner());
        //购买福利商品
        androidEventManager.registerEventRunner(EventCode.HTTP_BUYWELFAREGOODS, new BuyWelfareGoodsHttpRunner());
        //福利列表
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTGROUPWELFARE, new ListGroupWelfareHttpRunner());
        //处理申请
        androidEventManager.registerEventRunner(EventCode.HTTP_HANDLEAPPLY, new HandleApplyHttpRunner());
        //申请列表
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTGROUPWELFAREAPPLY, new ListGroupWelfareApplyHttpRunner());
        //福利排行
        androidEventManager.registerEventRunner(EventCode.HTTP_LISTWELFARERANKS, new ListWelfareRanksHttpRunner());

        //今日行程
        androidEventManager.registerEventRunner(EventCode.HTTP_GETTODAYTRACE, new GetTodayTraceHttpRunner());
        //总行程
        androidEventManager.registerEventRunner(EventCode.HTTP_GETTOTALTRACE, new GetTotalTraceHttpRunner());
        //用户今日行程
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERTODAYTRACE, new GetUserTodayTraceHttpRunner());
        //用户总行程
        androidEventManager.registerEventRunner(EventCode.HTTP_GETUSERTOTALTRACE, new GetUserTotalTraceHttpRunner());
        //兑换活跃
        androidEventManager.registerEventRunner(EventCode.HTTP_EXCHANGETRACE, new ExchangeTraceHttpRunner());
        //排行榜
        androidEventManager.registerEventRunner(EventCode.HTTP_GETTRACERANK, new GetTraceRankHttpRunner());

    }

}
