/*
 * Gives each named constant its own positive int by counting upward from a private counter while
 * the class is initialized. Each constant's initializer raises the counter and stores the new
 * value, so the values run 1, 2, 3 and so on in the order the lines appear, with no gaps and no
 * repeats. Nothing outside the class can touch the counter, so once initialization ends the set of
 * values stays fixed for the life of the process. A line's position decides its number, not its
 * name.
 */
package com.app.quaner.net;

/**
 * Holds only static state; the numbers come into being when the JVM first initializes this class,
 * which happens before another class first reads any of these fields.
 */
public class EventCode {
    /**
     * Running counter shared by every initializer below. It must be declared above them, because
     * reading a later-declared static field by simple name in an earlier initializer is a compile
     * error. It must start at 0 so the first code is 1. After initialization it keeps the last
     * value handed out.
     */
    private static int BASECODE = 0;
    /**
     * The chained assignment works right to left: it computes BASECODE + 1, writes that back to
     * BASECODE, and stores the same value in this field, so this first line yields 1. The
     * initializer is not a constant expression, so these fields are not compile-time constants.
     * They cannot be used as case labels in a switch, and callers read them at run time instead of
     * having them inlined.
     */
    public static final int HTTP_LOGINSYSTEM = BASECODE = BASECODE + 1;
    public static final int HTTP_GETVALIDSHORTCODE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETBACKPWD = BASECODE = BASECODE + 1;
    public static final int HTTP_GETADDRESSLIST = BASECODE = BASECODE + 1;
    public static final int HTTP_UPLOADADDRESSLIST = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTMYGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_JOINGROUPBYCODE = BASECODE = BASECODE + 1;
    public static final int HTTP_CREATEFRIENDGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEUSERINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPBYID = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPCODE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERBYID = BASECODE = BASECODE + 1;
    public static final int HTTP_UPLOAD = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMEETUSERLOCUS = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMEETLOCATION = BASECODE = BASECODE + 1;
    public static final int HTTP_CLOSEPOINTMODEL = BASECODE = BASECODE + 1;
    public static final int HTTP_OPENPOINTMODEL = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEMYGROUPINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_SETUSERPOS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETMEETUSERPOS = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTMEETUSERS = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMEETUSERS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPUSERS = BASECODE = BASECODE + 1;
    public static final int HTTP_ADDFRIENDGROUPMEMBER = BASECODE = BASECODE + 1;
    public static final int HTTP_GETJOINMEETUSERLOCUS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETADVERTS = BASECODE = BASECODE + 1;
    public static final int HTTP_CHECKANDGETUSERWALLET = BASECODE = BASECODE + 1;
    public static final int HTTP_OPENUSERWALLET = BASECODE = BASECODE + 1;
    public static final int HTTP_SETUSERWALLETPWD = BASECODE = BASECODE + 1;
    public static final int HTTP_WALLETCHARGEALI = BASECODE = BASECODE + 1;
    public static final int HTTP_USERWALLETCHARGEWX = BASECODE = BASECODE + 1;
    public static final int HTTP_WITHDRAWALUSERMONEY = BASECODE = BASECODE + 1;
    public static final int HTTP_TURNOUTWALLET = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTUSERWALLETDETAILS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERWALLETPWD = BASECODE = BASECODE + 1;
    public static final int HTTP_DELETEMYGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_QUITMYFRIENDGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTALLFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPBYIDS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERBYIDS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERZUO = BASECODE = BASECODE + 1;
    public static final int HTTP_GETZUOCATEGORY = BASECODE = BASECODE + 1;
    public static final int HTTP_GETZUOBYCATEGORY = BASECODE = BASECODE + 1;
    public static final int HTTP_ZFZUO = BASECODE = BASECODE + 1;
    public static final int HTTP_SETUSERZUO = BASECODE = BASECODE + 1;
    public static final int HTTP_GETVIPLIST = BASECODE = BASECODE + 1;
    public static final int HTTP_ZFVIP = BASECODE = BASECODE + 1;
    public static final int HTTP_GETMEETINUSER = BASECODE = BASECODE + 1;
    public static final int HTTP_GETMEETVISITUSER = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEUSERAREA = BASECODE = BASECODE + 1;
    public static final int HTTP_PUBLISHMYFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_REMOVEMYFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_COMMENDFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_EVALUATEFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_REVERTEVALUATEFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTMYFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEBG = BASECODE = BASECODE + 1;
    public static final int HTTP_GETADDRESSLISTSINGLE = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEADDRESSLISTNAME = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTHISFRIENDCIRCLE = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMYADDRESSLIST = BASECODE = BASECODE + 1;
    public static final int HTTP_DELADDRESSLIST = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPWALLETINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTGROUPWALLETYS = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTGROUPWALLETUSERYS = BASECODE = BASECODE + 1;
    public static final int HTTP_GROUPWALLETSHARE = BASECODE = BASECODE + 1;
    public static final int HTTP_ASSIGNGROUPWALLET = BASECODE = BASECODE + 1;
    public static final int HTTP_VALIDWALLETPWD = BASECODE = BASECODE + 1;
    public static final int HTTP_GROUPWALLETDONATE = BASECODE = BASECODE + 1;
    public static final int HTTP_GROUPWALLETFINE = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTGROUPWALLETDETAILS = BASECODE = BASECODE + 1;
    public static final int HTTP_GROUPWALLETSETTING = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPWALLETSETTING = BASECODE = BASECODE + 1;
    public static final int HTTP_ASSIGNURGE = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTUSERWALLETYF = BASECODE = BASECODE + 1;
    public static final int HTTP_USERWALLETYFPAY = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTUSERASSIGNSTATUS = BASECODE = BASECODE + 1;
    public static final int HTTP_DOSIGN = BASECODE = BASECODE + 1;
    public static final int HTTP_DOASSIGN = BASECODE = BASECODE + 1;
    public static final int HTTP_GROUPWALLETTURNOUT = BASECODE = BASECODE + 1;
    public static final int HTTP_ASSIGNSTATUS = BASECODE = BASECODE + 1;
    public static final int HTTP_NOTIFYUSER = BASECODE = BASECODE + 1;
    public static final int HTTP_DONOTASSIGN = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMEETNOTICE = BASECODE = BASECODE + 1;
    public static final int HTTP_SENDREDPACK = BASECODE = BASECODE + 1;
    public static final int HTTP_GRABREDPACK = BASECODE = BASECODE + 1;
    public static final int HTTP_GETREDPACKINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_GETMYREDPACK = BASECODE = BASECODE + 1;
    public static final int HTTP_GETGROUPREDPACK = BASECODE = BASECODE + 1;
    public static final int HTTP_OPENGROUPWHERE = BASECODE = BASECODE + 1;
    public static final int HTTP_CLOSEGROUPWHERE = BASECODE = BASECODE + 1;
    /**
     * Each trailing note describes only the one constant it sits beside; the number still comes
     * from the counter like every other line.
     */
    public static final int HTTP_SETTINGMYGROUP_OPEN = BASECODE = BASECODE + 1;//设置群组为开放
    public static final int HTTP_SETTINGMYGROUP_CLOSE = BASECODE = BASECODE + 1;//设置群组为隐藏
    public static final int HTTP_SETTINGMYGROUP_CLOSE_DISTURB = BASECODE = BASECODE + 1;//设置群组为接受消息不提醒
    public static final int HTTP_SETTINGMYGROUP_OPEN_DISTURB = BASECODE = BASECODE + 1;//设置群组为接受消息提醒
    public static final int HTTP_OPENENDMODEL = BASECODE = BASECODE + 1;
    public static final int HTTP_CLOSEENDMODEL = BASECODE = BASECODE + 1;

    public static final int HTTP_GETGROUPREDPACKSTATICS = BASECODE = BASECODE + 1;//群组统计
    public static final int HTTP_GETMYREDPACKSTATICS = BASECODE = BASECODE + 1;//个人统计
    public static final int HTTP_CLOSEMEETNULL = BASECODE = BASECODE + 1;//隐藏所有位置
    public static final int HTTP_SETMEETLATE = BASECODE = BASECODE + 1;//设置开放位置
    public static final int HTTP_GETMEETLATE = BASECODE = BASECODE + 1;//打开位置设置页面
    public static final int HTTP_GETNEARLYCIRCLE = BASECODE = BASECODE + 1;//发现群组
    public static final int HTTP_SETTINGOPENPOS = BASECODE = BASECODE + 1;//开启位置/关闭位置
    public static final int HTTP_SETADDFRIENDNOTICE = BASECODE = BASECODE + 1;//关闭/开放加群通知
    public static final int HTTP_SETUSERDISABLED = BASECODE = BASECODE + 1;//关闭/开放加群请求
    public static final int HTTP_ASSIGNADDFRIEND = BASECODE = BASECODE + 1;//加群
    public static final int HTTP_ADDOTHERADDRESSLIST = BASECODE = BASECODE + 1;//联系人加好友
    public static final int HTTP_SETJOINGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_GETJOINGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_SETDISABLEDJOINGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_GETDISABLEDJOINGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTNOTICE = BASECODE = BASECODE + 1;
    public static final int HTTP_ASSIGNJOINGROUP = BASECODE = BASECODE + 1;
    public static final int HTTP_SENDGROUPMSG = BASECODE = BASECODE + 1;
    public static final int HTTP_SETTRAVELMODE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETTRAVELMODE = BASECODE = BASECODE + 1;
    public static final int HTTP_SETMEETJOINER = BASECODE = BASECODE + 1;
    public static final int HTTP_DOUPLOADPOS = BASECODE = BASECODE + 1;
    /**
     * This is the 121st initializer, so it holds 121. Counting by position is the only way to map
     * a number seen at run time back to its name, because nothing here stores the names alongside
     * the values.
     */
    public static final int HTTP_GETCONFIG = BASECODE = BASECODE + 1;

    /**
     * A new code added in this same form at the very end of the list leaves every existing number
     * where it is. Adding it here would shift this field from 122 and everything below it. A line
     * given a literal value instead of the increment could collide with a number already handed
     * out.
     */
    public static final int HTTP_UPLOAD_VIDEO = BASECODE = BASECODE + 1;
    public static final int HTTP_HANDSELVIP = BASECODE = BASECODE + 1;
    public static final int HTTP_HANDSELZUO = BASECODE = BASECODE + 1;

    /**
     * Continues at 125 after the three codes above, which hold 122, 123 and 124.
     */
    public static final int HTTP_LISTMYWISH = BASECODE = BASECODE + 1;
    public static final int HTTP_PUBLISHMYWISH = BASECODE = BASECODE + 1;
    public static final int HTTP_UPDATEUSERPASS = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTUSERGOLDDETAILS = BASECODE = BASECODE + 1;
    public static final int HTTP_REMOVEUSER = BASECODE = BASECODE + 1;
    public static final int HTTP_GIVEUSERGOLD = BASECODE = BASECODE + 1;
    public static final int HTTP_SETWISHSTATUS = BASECODE = BASECODE + 1;
    public static final int HTTP_GETMYMEETGROUPS = BASECODE = BASECODE + 1;
    public static final int HTTP_OPENMANAGER = BASECODE = BASECODE + 1;
    public static final int HTTP_BUYFIXED = BASECODE = BASECODE + 1;
    /**
     * Holds 135. Numbering does not follow any grouping of the names, so related codes are only
     * next to each other where their lines are.
     */
    public static final int HTTP_GETGROUPWELFAREINFO = BASECODE = BASECODE + 1;
    public static final int HTTP_OPENGROUPWELFAARE = BASECODE = BASECODE + 1;
    public static final int HTTP_CLOSEGROUPWELFAARE = BASECODE = BASECODE + 1;
    public static final int HTTP_WITHDRAWWELFARE = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTWELFAREGOODS = BASECODE = BASECODE + 1;
    public static final int HTTP_BUYWELFAREGOODS = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTGROUPWELFARE = BASECODE = BASECODE + 1;
    public static final int HTTP_HANDLEAPPLY = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTGROUPWELFAREAPPLY = BASECODE = BASECODE + 1;
    public static final int HTTP_LISTWELFARERANKS = BASECODE = BASECODE + 1;
    /**
     * Holds 145. As with every line, two fields can only share a value if someone breaks the
     * increment pattern.
     */
    public static final int HTTP_GETTODAYTRACE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETTOTALTRACE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERTODAYTRACE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETUSERTOTALTRACE = BASECODE = BASECODE + 1;
    public static final int HTTP_EXCHANGETRACE = BASECODE = BASECODE + 1;
    public static final int HTTP_GETTRACERANK = BASECODE = BASECODE + 1;
    /**
     * These last three close the list at 151, 152 and 153. Like every other code here, they carry
     * no meaning beyond their position.
     */
    public static final int HTTP_LOGINCODESYSTEM = BASECODE = BASECODE + 1;
    public static final int HTTP_LOGINPASSSYSTEM = BASECODE = BASECODE + 1;
    /**
     * The final initializer and the 153rd, so it holds 153 and leaves the counter at 153. A line
     * added after it in the same form would get 154, and the int range leaves ample room for more.
     */
    public static final int HTTP_REGISTERSYSTEM = BASECODE = BASECODE + 1;

}
