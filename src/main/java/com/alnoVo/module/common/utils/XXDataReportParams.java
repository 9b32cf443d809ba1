/*
 * Builds a lookup table from report key strings to integer report ids. Each pair comes from a
 * String constant and the @ReportId annotation placed on it. When the class is first initialized,
 * the static block walks the declared fields by reflection. For each field that carries @ReportId,
 * it reads the constant's text and the annotation's value and puts them into sKeyValueMap. Callers
 * then pass a key, usually one of these constants, to getValueIntByKey and get its id back, so
 * XXDREID_App_Start yields 1000. This works only because the annotation is kept at runtime and the
 * map is created before the static block runs.
 */
package com.alnoVo.module.common.utils;

import com.alnoVo.log.Logger;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;

public class XXDataReportParams {
  private static final String TAG = "XXDataReportParams";

  // xx助理启动
  @ReportId(value = 1000)
  public static final String XXDREID_App_Start = "XXDREID_App_Start";

  // xx助理root
  @ReportId(value = 1006)
  public static final String XXDREID_App_Root = "XXDREID_App_Root";

  // 安装GP
  @ReportId(value = 1003)
  public static final String XXDREID_App_InstallGP = "XXDREID_App_InstallGP";

  // GP安装完成
  @ReportId(value = 1004)
  public static final String XXDREID_App_GPInstalled = "XXDREID_App_GPInstalled";

  // Banner点击去GP
  @ReportId(value = 1005)
  public static final String XXDREID_App_BannerGotoGP = "XXDREID_App_BannerGotoGP";

  @Deprecated
  @ReportId(value = 1002)
  public static final String XXDREID_EnterDialog_Banner = "XXDREID_EnterDialog_Banner";

  /**
   * Declared after the entries holding 1003 to 1006 and 1002. Declaration order has no effect
   * because the map is keyed by string, so getValueIntByKey(XXDREID_App_Start_In_Emulator) gives
   * 1001.
   */
  @ReportId(value = 1001)
  public static final String XXDREID_App_Start_In_Emulator = "XXDREID_App_Start_In_Emulator";

  /**
   * Ids 2059 and 2060 sit among 1000-range ids in the file. The code never compares ids with their
   * neighbours; it only pairs each key with its own annotation value. Here that value is 2059.
   */
  @Deprecated
  @ReportId(value = 2059)
  public static final String XXDREID_AddLaunch_Click = "XXDREID_AddLaunch_Click";

  @Deprecated
  @ReportId(value = 2060)
  public static final String XXDREID_AddLaunch_Click_Run = "XXDREID_AddLaunch_Click_Run";

  // 当小萝莉被启动的时候，操作系统的版本号
  @ReportId(value = 1013)
  public static final String XXDREID_App_Start_Lower_Loli = "XXDREID_App_Start_Lower_Loli";

  // 当小萝莉被启动的时候， 如果内嵌xx助理，xx助理的内嵌包名
  @ReportId(value = 1016)
  public static final String XXDREID_App_Start_Geek = "XXDREID_App_Start_Geek";

  // 当小萝莉被启动的时候， 如果内嵌底包，底包的名字
  @ReportId(value = 1014)
  public static final String XXDREID_App_Start_Gp = "XXDREID_App_Start_Gp";

  /**
   * The key text matches the field name. A caller passing the literal
   * "XXDREID_App_Start_Low_version" instead of the constant therefore gets the same id, 1015,
   * because HashMap matches keys with equals rather than identity.
   */
  @ReportId(value = 1015)
  public static final String XXDREID_App_Start_Low_version = "XXDREID_App_Start_Low_version";

  // 激活数据：XXDREID_App_Active_Run_Script_Succeed
  @ReportId(value = 1008)
  public static final String XXDREID_App_Active_Run_Script_Succeed = "XXDREID_App_Active_Run_Script_Succeed";

  // 激活数据：XXDREID_App_Active_Run_Mod_Succeed
  @ReportId(value = 1009)
  public static final String XXDREID_App_Active_Run_Mod_Succeed = "XXDREID_App_Active_Run_Mod_Succeed";

  // 有活跃时只要脚本运行一次有方法运行: XXDREID_App_Active_Run_Script_Succeed_Play_Start
  @ReportId(value = 1011)
  public static final String XXDREID_App_Active_Run_Script_Succeed_Play_Start = "XXDREID_App_Active_Run_Script_Succeed_Play_Start";

  // 只要脚本运行一次有方法运行: XXDREID_App_Script_Env_Has_Set_Up
  @ReportId(value = 1012)
  public static final String XXDREID_App_Script_Env_Has_Set_Up = "XXDREID_App_Script_Env_Has_Set_Up";

  /**
   * Registered with id 1010, which falls between 1009 and 1011 although the field is declared
   * after the 1012 entry. Nothing in the lookup needs ids to be contiguous or sorted.
   */
  @ReportId(value = 1010)
  public static final String XXDREID_App_TE_Run = "XXDREID_App_TE_Run";

  @ReportId(value = 2058)
  @Deprecated
  public static final String XXDREID_Mine_Add_Installed_Game = "XXDREID_Mine_Add_Installed_Game";
  /**
   * This group is declared in the order 2058, 2055, 2053, 2054, 2056, 2057. Each key still maps
   * only to its own value, so getValueIntByKey(XXDREID_Mine_LongClick_Installed_Game) returns
   * 2055.
   */
  @ReportId(value = 2055)
  @Deprecated
  public static final String XXDREID_Mine_LongClick_Installed_Game = "XXDREID_Mine_LongClick_Installed_Game";
  /**
   * Maps to 2053. Being deprecated, it still takes up its key in the map, so any new constant
   * reusing this key text would collide with it.
   */
  @ReportId(value = 2053)
  @Deprecated
  public static final String XXDREID_Mine_Click_Ad_Game = "XXDREID_Mine_Click_Ad_Game";
  @ReportId(value = 2054)
  @Deprecated
  public static final String XXDREID_Mine_Click_Installed_Game = "XXDREID_Mine_Click_Installed_Game";
  @ReportId(value = 2056)
  @Deprecated
  public static final String XXDREID_Mine_Uninstall_Installed_Game = "XXDREID_Mine_Uninstall_Installed_Game";
  /**
   * Last of this deprecated group; it yields 2057. Changing the number here changes what every
   * caller gets for this key. No other code needs updating, since the map is rebuilt from the
   * annotations each time the class loads.
   */
  @ReportId(value = 2057)
  @Deprecated
  public static final String XXDREID_Mine_Remove_Installed_Game = "XXDREID_Mine_Remove_Installed_Game";
  
  // 转盘中转转次数
  @ReportId(value = 4100)
  public static final String XXDREID_FWindow_TE_Tab_Click = "XXDREID_FWindow_TE_Tab_Click";

  // 转盘中运行次数
  @ReportId(value = 4101)
  public static final String XXDREID_FWindow_TE_Tab_Run_Click = "XXDREID_FWindow_TE_Tab_Run_Click";

  // 转盘中点击人次
  @ReportId(value = 4103)
  public static final String XXDREID_FWindow_TE_Tab_Detail_Click = "XXDREID_FWindow_TE_Tab_Detail_Click";

  // 转盘中点击登录次数
  @ReportId(value = 4105)
  public static final String XXDREID_FWindow_TE_Tab_Click_Login = "XXDREID_FWindow_TE_Tab_Click_Login";

  // 转盘中详情页运行次数
  @ReportId(value = 4104)
  public static final String XXDREID_FWindow_TE_Tab_Detail_Run_Click = "XXDREID_FWindow_TE_Tab_Detail_Run_Click";

  // 转盘中登录页登录成功次数
  @ReportId(value = 4106)
  public static final String XXDREID_FWindow_TE_Tab_Login_Sucess = "XXDREID_FWindow_TE_Tab_Login_Sucess";

  // 详情页顶部购买点击次数
  @ReportId(value = 4107)
  public static final String XXDREID_FWindow_TE_Tab_Detail_Buy_Top = "XXDREID_FWindow_TE_Tab_Detail_Buy_Top";

  // 详情页底部购买点击次数
  @ReportId(value = 4108)
  public static final String XXDREID_FWindow_TE_Tab_Detail_Buy_Bottom = "XXDREID_FWindow_TE_Tab_Detail_Buy_Bottom";
  
  // 一级入口
  @ReportId(value = 2004)
  public static final String XXDREID_APP_Launch = "XXDREID_APP_Launch";  

  // 一级入口 xxassistant下载
  @ReportId(value = 2003)
  public static final String XXDREID_APP_DownLoad = "XXDREID_APP_DownLoad";
  //一级入口 xxassistant下载完成
  @ReportId(value = 2002)
  public static final String XXDREID_APP_Download_Succeed = "XXDREID_APP_Download_Succeed";
  
  
  // 自动安装 xxassistant安装成功
  @ReportId(value = 2001)
  public static final String XXDREID_App_Install_Succeed = "XXDREID_App_Install_Succeed";
  
  // 自动安装 alnovo root
  @ReportId(value = 2401)
  public static final String XXDREID_Android_Request_Authorization = "XXDREID_Android_Request_Authorization";

  // 自动安装 alnovo 授予root权限
  @ReportId(value = 2402)
  @Deprecated
  public static final String XXDREID_Android_Click_Authorization_Guide = "XXDREID_Android_Click_Authorization_Guide";

  // 自动安装 alnovo root教程
  @ReportId(value = 2403)
  @Deprecated
  public static final String XXDREID_Android_Click_Root_Guide = "XXDREID_Android_Click_Root_Guide";

  // 自动安装 alnovo 兼容性检查
  @ReportId(value = 2404)
  @Deprecated
  public static final String XXDREID_Android_Compatibility_Check = "XXDREID_Android_ Compatibility_Check";

  // 是x86
  @ReportId(value = 2405)
  @Deprecated
  public static final String XXDREID_Android_Is_x86 = "XXDREID_Android_Is_x86";

  // 模块注入失败
  @ReportId(value = 2406)
  public static final String XXDREID_Android_Inject_Failed = "XXDREID_Android_Inject_Failed";

  // Root成功，注入失败
  @ReportId(value = 2407)
  public static final String XXDREID_Android_Root_Succ_And_Inject_Failed = "XXDREID_Android_Root_Succ_And_Inject_Failed";
  
  // 模拟器获取root成功
  @ReportId(value = 2408)
  public static final String XXDREID_Android_Emulator_Gant_Root_Success = "XXDREID_Android_Emulator_Gant_Root_Success";
  
  // 模拟器获取root失败
  @ReportId(value = 2409)
  public static final String XXDREID_Android_Emulator_Gant_Root_Failure = "XXDREID_Android_Emulator_Gant_Root_Failure";
  
  // 数据收集 alnovo 我的
  @ReportId(value = 2007)
  public static final String XXDREID_APP_Click_Mine = "XXDREID_APP_Click_Mine";

  // 数据收集-游戏中心 alnovo 游戏中心
  @ReportId(value = 2008)
  public static final String XXDREID_APP_Click_GameCenter = "XXDREID_APP_Click_GameCenter";

  // 数据收集 alnovo 发现
  @ReportId(value = 2009)
  public static final String XXDREID_APP_Click_Find = "XXDREID_APP_Click_Find";
  
  // 数据收集 alnovo 脚本
  @ReportId(value = 2011)
  public static final String XXDREID_APP_Click_Script = "XXDREID_APP_Click_Script";
       
  // 点击安装xx助理
  @ReportId(value = 2005)
  public static final String XXDREID_APP_Click_Install_Assist = "XXDREID_APP_Click_Install_Assist";
       
  // 点击卸载xx助理
  @ReportId(value = 2006)
  public static final String XXDREID_APP_Click_Uninstall_Assist = "XXDREID_APP_Click_Uninstall_Assist";

  // TE运行
  @ReportId(value = 2012)
  public static final String XXDREID_APP_Click_TE_Launch = "XXDREID_APP_Click_TE_Launch";

  /**
   * Id 4110 is in the 4100 range while the fields around it use 2000-range ids. The map neither
   * groups nor checks ranges, so any int in the annotation is stored as given.
   */
  @ReportId(value = 4110)
  @Deprecated
  public static final String XXDREID_APP_Click_Launch = "XXDREID_APP_Click_Launch";

  // 游戏中心
  @ReportId(value = 2201)
  public static final String XXDREID_GameCenter_Search = "XXDREID_GameCenter_Search";
  /**
   * getValueIntByKey(XXDREID_GameCenter_Click_HotKey) returns 2202. The key is found only by its
   * exact text, so a change of letter case in the string would make the lookup miss and throw.
   */
  @ReportId(value = 2202)
  public static final String XXDREID_GameCenter_Click_HotKey = "XXDREID_GameCenter_Click_HotKey";
  @ReportId(value = 2203)
  public static final String XXDREID_GameCenter_Click_Banner = "XXDREID_GameCenter_Click_Banner";
  /**
   * Deprecated ids 2204 through 2208 stay in the map. Callers that still pass these keys keep
   * getting their numbers, for example 2204 for XXDREID_GameCenter_Click_NewGame.
   */
  @ReportId(value = 2204)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_NewGame = "XXDREID_GameCenter_Click_NewGame";
  @ReportId(value = 2205)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_HackGame = "XXDREID_GameCenter_Click_HackGame";
  @ReportId(value = 2206)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_ActivityCenter = "XXDREID_GameCenter_Click_ActivityCenter";
  @ReportId(value = 2207)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_GiftCenter = "XXDREID_GameCenter_Click_GiftCenter";
  @ReportId(value = 2208)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_Comments = "XXDREID_GameCenter_Click_Comments";  
  /**
   * An active entry, id 2209, placed between deprecated ones. The static block treats deprecated
   * and active fields alike, so the mix has no effect at runtime.
   */
  @ReportId(value = 2209)
  public static final String XXDREID_GameCenter_Click_Module_Picture = "XXDREID_GameCenter_Click_Module_Picture";  
  @ReportId(value = 2210)
  public static final String XXDREID_GameCenter_Click_Module_More = "XXDREID_GameCenter_Click_Module_More"; 
  @ReportId(value = 2211)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_Module_NewList = "XXDREID_GameCenter_Click_Module_NewList";
  @ReportId(value = 2212)
  public static final String XXDREID_GameCenter_Click_Module_Detail = "XXDREID_GameCenter_Click_Module_Detail";
  /**
   * Resolves to 2213. If two annotated fields had the same key text they would share one map slot.
   * getDeclaredFields returns fields in no fixed order, so which id remained would not be
   * predictable.
   */
  @ReportId(value = 2213)
  public static final String XXDREID_GameCenter_Click_Module_Download = "XXDREID_GameCenter_Click_Module_Download";
  @ReportId(value = 2214)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_MakeMoney = "XXDREID_GameCenter_Click_MakeMoney";
  @ReportId(value = 2215)
  @Deprecated
  public static final String XXDREID_Game_Click_H5Game = "XXDREID_Game_Click_H5Game";
  /**
   * Deprecated ids 2251 and 2252 jump well past 2215, the highest id in this group so far. The
   * lookup never assumes that gaps between ids are filled, so unused numbers are harmless.
   */
  @ReportId(value = 2251)
  @Deprecated
  public static final String XXDREID_GameCenter_NewGame_Click_Detail = "XXDREID_GameCenter_NewGame_Click_Detail";
  @ReportId(value = 2252)
  @Deprecated
  public static final String XXDREID_GameCenter_NewGame_Click_Download = "XXDREID_GameCenter_NewGame_Click_Download";

  // 游戏中心-开服
  @ReportId(value = 3100)
  public static final String XXDREID_GameCenter_Open_Server_Click = "XXDREID_GameCenter_Open_Server_Click";
  /**
   * Id 3102 follows 3100, while 3101 is declared further down with the open-test keys. The map
   * ignores the grouping comments and stores each pair on its own.
   */
  @ReportId(value = 3102)
  public static final String XXDREID_GameCenter_Open_Server_Download = "XXDREID_GameCenter_Open_Server_Download";
  @ReportId(value = 3103)
  public static final String XXDREID_GameCenter_Open_Server_App_Detail = "XXDREID_GameCenter_Open_Server_App_Detail";

  // 游戏中心-开测
  @ReportId(value = 3101)
  public static final String XXDREID_GameCenter_Open_Test_Click = "XXDREID_GameCenter_Open_Test_Click";
  @ReportId(value = 3104)
  public static final String XXDREID_GameCenter_Open_Test_Download = "XXDREID_GameCenter_Open_Test_Download";
  /**
   * getValueIntByKey(XXDREID_GameCenter_Open_Test_App_Detail) returns 3105. Its sibling 3104 sits
   * one field above.
   */
  @ReportId(value = 3105)
  public static final String XXDREID_GameCenter_Open_Test_App_Detail = "XXDREID_GameCenter_Open_Test_App_Detail";

  // 游戏中心-排行榜
  @ReportId(value = 4141)
  public static final String XXDREID_GameCenter_Rank_Tab_Click = "XXDREID_GameCenter_Rank_Tab_Click";
  /**
   * Ids 4142 and 4143 follow 4141 above. Each int is stored boxed as an Integer in the map, and
   * getValueIntByKey unboxes it again.
   */
  @ReportId(value = 4142)
  public static final String XXDREID_GameCenter_Rank_Tab_Detail_Click = "XXDREID_GameCenter_Rank_Tab_Detail_Click";
  @ReportId(value = 4143)
  public static final String XXDREID_GameCenter_Rank_Tab_Install_Click = "XXDREID_GameCenter_Rank_Tab_Install_Click";

 // 小号召唤师
  @ReportId(value = 2500)
  @Deprecated
  public static final String XXDREID_FWindow_Group_Video_Play = "XXDREID_FWindow_Group_Video_Play";
  /**
   * Deprecated id 2501 is still registered. Its neighbour 2500 is declared just above and 2502
   * much further down; file position and id are unrelated.
   */
  @ReportId(value = 2501)
  @Deprecated
  public static final String XXDREID_FWindow_Group_Video_Play_Duration = "XXDREID_FWindow_Group_Video_Play_Duration";
  
  // 主动分享-->第三方
  @ReportId(value = 2503)
  public static final String XXDREID_Video_Share_Click = "XXDREID_Video_Share_Click";
  
  //分享回调成功
  @ReportId(value = 2504)
  public static final String XXDREID_Video_Share_Success = "XXDREID_Video_Share_Success";
  
  // 本地视频-->我的视频-->已分享(播放)
  @ReportId(value = 2505)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Shared_Play = "XXDREID_App_MyVideos_Shared_Play"; 
  
  // 本地视频-->我的视频-->已分享(播放时间)
  @ReportId(value = 2506)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Shared_Play_Duration = "XXDREID_App_MyVideos_Shared_Play_Duration";

  // 本地视频-->分享界面-->我的视频-->分享到果盘
  @ReportId(value = 2509)
  @Deprecated
  public static final String XXDREID_App_MyVideos_ShareAlert_ShareToGuoPan = "XXDREID_App_MyVideos_ShareAlert_ShareToGuoPan";
  
  // 本地视频-->分享到果盘成功
  @ReportId(value = 2507)
  @Deprecated
  public static final String XXDREID_Video_ShareToGuoPan_Success = "XXDREID_Video_ShareToGuoPan_Success";  
  
  // 本地视频-->分享界面-->取消
  @ReportId(value = 2508)
  @Deprecated
  public static final String XXDREID_App_ShareAlert_Click_Cancel = "XXDREID_App_ShareAlert_Click_Cancel";  
  
  //点击包名修改
  @ReportId(value = 1105)
  public static final String XXDREID_App_PackageName_Changed_Start= "XXDREID_App_PackageName_Changed_Start";
  
  // 本地视频-->分享界面->分享到果盘
  @ReportId(value = 1085)
  @Deprecated
  public static final String XXDREID_App_MyVideos_SharePanel_ShareToGuoPan = "XXDREID_App_MyVideos_SharePanel_ShareToGuoPan";
  
  // 本地视频-->播放
  @ReportId(value = 1079)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_Click_Play = "XXDREID_App_MyVideos_Local_Click_Play";  
  
  // 本地视频-->本地(暂停)
  @ReportId(value = 1082)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_Pause = "XXDREID_App_MyVideos_Local_Pause";    
  
  // 本地视频-->本地(继续)
  @ReportId(value = 1083)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_Continue = "XXDREID_App_MyVideos_Local_Continue";  
  
  // 本地视频-->等待时(取消)
  @ReportId(value = 1080)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_CancelOnWaitting = "XXDREID_App_MyVideos_Local_CancelOnWaitting";

  // 本地视频-->上传进程中(取消)
  @ReportId(value = 1081)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_CanelOnUploading = "XXDREID_App_MyVideos_Local_CanelOnUploading";  
  
  // 本地视频-->已分享(播放)
  @ReportId(value = 1087)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Shared_Click_Play = "XXDREID_App_MyVideos_Shared_Click_Play"; 
  
  // 本地视频-->删除
  @ReportId(value = 1084)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_Click_Delete = "XXDREID_App_MyVideos_Local_Click_Delete";
  
  // 本地视频-->分享
  @ReportId(value = 1078)
  @Deprecated
  public static final String XXDREID_App_MyVideos_Local_Click_Share = "XXDREID_App_MyVideos_Local_Click_Share";  
  
  // 分享界面-->播放
  @ReportId(value = 1086)
  @Deprecated
  public static final String XXDREID_App_MyVideos_SharePanel_Click_Play = "XXDREID_App_MyVideos_SharePanel_Click_Play";  
  
  /**
   * Deprecated key that resolves to 1076. The ids from 1070 to 1087 in this part of the file
   * appear in no numeric order, and the lookup does not need one.
   */
  @ReportId(value = 1076)
  @Deprecated
  public static final String XXDREID_App_LoginPage_Click_MyVideos_Logined = "XXDREID_App_LoginPage_Click_MyVideos_Logined";

  /**
   * Maps to 1077, one more than the entry just above. The two keys differ only in their suffix, so
   * each needs its own exact text to be found.
   */
  @ReportId(value = 1077)
  @Deprecated
  public static final String XXDREID_App_LoginPage_Click_MyVideos_UnLogined = "XXDREID_App_LoginPage_Click_MyVideos_UnLogined";
  
  //  开始录制
  @ReportId(value = 1071)
  @Deprecated
  public static final String XXDREID_DanMu_Recorder_Begin_Record = "XXDREID_DanMu_Recorder_Begin_Record";

  //  分享界面-->分享到果盘
  @ReportId(value = 1075)
  @Deprecated
  public static final String XXDREID_DanMu_ShareAlert_ShareToGuoPan = "XXDREID_DanMu_ShareAlert_ShareToGuoPan";

  //  分享界面-->保存到本地
  @ReportId(value = 1074)
  @Deprecated
  public static final String XXDREID_DanMu_ShareAlert_SaveToLocal = "XXDREID_DanMu_ShareAlert_SaveToLocal";

  //  分享界面-->放弃
  @ReportId(value = 1073)
  @Deprecated
  public static final String XXDREID_DanMu_ShareAlert_Click_Giveup = "XXDREID_DanMu_ShareAlert_Click_Giveup";

  //  完成录制
  @ReportId(value = 1072)
  @Deprecated
  public static final String XXDREID_DanMu_Recorder_Finish_Record = "XXDREID_DanMu_Recorder_Finish_Record";

   //  放弃录制
  @ReportId(value = 1070)
  @Deprecated
  public static final String XXDREID_DanMu_Recorder_Click_Cancel = "XXDREID_DanMu_Recorder_Click_Cancel";
  
  //  FWindow-->本地脚本播放
  @ReportId(value = 2321)
  @Deprecated
  public static final String XXDREID_FWindow_Sctrip_Local_Play = "XXDREID_FWindow_Sctrip_Local_Play";

  // 悬浮按钮列表-->本地脚本点击
  @ReportId(value = 2320)
  @Deprecated
  public static final String XXDREID_FWindow_Sctrip_Local_Click = "XXDREID_FWindow_Sctrip_Local_Click";

  // 点脚本助手开始录制界面"Banner”上报
  @ReportId(value = 2323)
  @Deprecated
  public static final String XXDREID_FWindow_StartAssist_Click_Banner = "XXDREID_FWindow_StartAssist_Click_Banner";

  //  分享界面播放
  @ReportId(value = 2502)
  @Deprecated
  public static final String XXDREID_FWindow_ShareAlert_Play = "XXDREID_FWindow_ShareAlert_Play";
  
  //  浮窗悬浮球->脚本教程播放次数
  @ReportId(value = 2316)
  @Deprecated
  public static final String XXDREID_FWindow_Jiaoben_Play = "XXDREID_FWindow_Jiaoben_Play";
  
  @ReportId(value = 2315)
  @Deprecated
  public static final String XXDREID_FWindow_Gift_GetCopy = "XXDREID_FWindow_Gift_GetCopy";  

  // 悬浮窗-书
  @ReportId(value = 2306)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Book = "XXDREID_FWindow_Click_Book";
  /**
   * Deprecated ids 2317, 2318 and 2319 follow 2306 above. Each is a separate map entry with no
   * link to the others.
   */
  @ReportId(value = 2317)
  @Deprecated
  public static final String XXDREID_FWindow_Book_News = "XXDREID_FWindow_Book_News";
  /**
   * getValueIntByKey(XXDREID_FWindow_Book_Strategy) returns 2318.
   */
  @ReportId(value = 2318)
  @Deprecated
  public static final String XXDREID_FWindow_Book_Strategy = "XXDREID_FWindow_Book_Strategy";
  @ReportId(value = 2319)
  @Deprecated
  public static final String XXDREID_FWindow_Book_Video = "XXDREID_FWindow_Book_Video";
  
  // 列表
  // 悬置窗-设置
  @ReportId(value = 2314)
  public static final String XXDREID_FWindow_Click_Setting = "XXDREID_FWindow_Click_Setting";

  /**
   * From here the floating-window ids run mostly downward, from 2313 to 2303.
   * getValueIntByKey(XXDREID_FWindow_Click_Speed) returns 2313.
   */
  @ReportId(value = 2313)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Speed = "XXDREID_FWindow_Click_Speed";

  /**
   * Deprecated id 2312. Ids in this run are spread over fields with and without comments, but the
   * static block registers every one of them.
   */
  @ReportId(value = 2312)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Jiaoben = "XXDREID_FWindow_Click_Jiaoben";

  // 列表
  // 悬置窗-xx
  @ReportId(value = 2311)
  @Deprecated
  public static final String XXDREID_FWindow_Click_XX = "XXDREID_FWindow_Click_XX";    

  // 列表
  // 悬置窗-礼包
  @ReportId(value = 2310)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Gift = "XXDREID_FWindow_Click_Gift";  
  
  // 列表
  // 悬置窗-录屏
  @ReportId(value = 2309)
  @Deprecated
  public static final String XXDREID_FWindow_Click_ScreenRecord = "XXDREID_FWindow_Click_ScreenRecord";

  /**
   * Deprecated id 2308, placed between 2309 and 2307. Reordering these declarations would not
   * change any lookup result.
   */
  @ReportId(value = 2308)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Union = "XXDREID_FWindow_Click_Union";

  // 列表
  // 悬置窗-发送
  @ReportId(value = 2307)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Send = "XXDREID_FWindow_Click_Send";  

  /**
   * Maps to 2305. Id 2306 was declared earlier with the book entries, so the run downward is not
   * complete in this stretch of the file.
   */
  @ReportId(value = 2305)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Group = "XXDREID_FWindow_Click_Group";

  // 列表
  // 悬置窗-截图
  @ReportId(value = 2304)
  @Deprecated
  public static final String XXDREID_FWindow_Click_ScreenShot = "XXDREID_FWindow_Click_ScreenShot";

  /**
   * Deprecated id 2303, the lowest in the run. 2301 and 2302 are declared elsewhere.
   */
  @ReportId(value = 2303)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Chat = "XXDREID_FWindow_Click_Chat";

  //  悬置窗点击F
  @ReportId(value = 2301)  
  public static final String XXDREID_FWindow_Click_F = "XXDREID_FWindow_Click_F";

  /**
   * Id 2322 is active, not deprecated. It stands next to 2301 only by placement; each key resolves
   * independently.
   */
  @ReportId(value = 2322)
  public static final String XXDREID_FWindow_Mod_Restart_Hint_Action = "XXDREID_FWindow_Mod_Restart_Hint_Action";

  /**
   * Deprecated ids from 2124 down to 2121 follow. getValueIntByKey(XXDREID_Manage_Click_Download)
   * returns 2124.
   */
  @ReportId(value = 2124)
  @Deprecated
  public static final String XXDREID_Manage_Click_Download = "XXDREID_Manage_Click_Download";

  @ReportId(value = 2123)
  @Deprecated
  public static final String XXDREID_Manage_Click_Update = "XXDREID_Manage_Click_Update";

  @ReportId(value = 2122)
  @Deprecated
  public static final String XXDREID_Manage_Click_MyGift = "XXDREID_Manage_Click_MyGift";

  /**
   * Lowest of this deprecated group, id 2121. Like the rest, it stays resolvable until its
   * annotation or field is removed.
   */
  @ReportId(value = 2121)
  @Deprecated
  public static final String XXDREID_Manage_Click_MyAssist = "XXDREID_Manage_Click_MyAssist";

  // 发现
  @ReportId(value = 2134)
  @Deprecated
  public static final String XXDREID_Find_Click_ActivityCenter = "XXDREID_Find_Click_ActivityCenter";

  // 发现
  @ReportId(value = 2135)
  @Deprecated
  public static final String XXDREID_Find_Click_ToolCenter = "XXDREID_Find_Click_ToolCenter";

  // 发现
  @ReportId(value = 2136)
  @Deprecated
  public static final String XXDREID_Find_Click_GiftCenter = "XXDREID_Find_Click_GiftCenter";

  // 发现
  @ReportId(value = 2137)
  @Deprecated
  public static final String XXDREID_Find_Click_XXQ = "XXDREID_Find_Click_XXQ";

  // 发现
  @ReportId(value = 2138)
  @Deprecated
  public static final String XXDREID_Find_Speed_ClickSwitch = "XXDREID_Find_Speed_ClickSwitch";

  // 发现
  @ReportId(value = 2139)
  @Deprecated
  public static final String XXDREID_Find_Click_MutipleApp = "XXDREID_Find_Click_MutipleApp";

  // 发现
  @ReportId(value = 2140)
  @Deprecated
  public static final String XXDREID_Find_Click_GpPay = "XXDREID_Find_Click_GpPay";

  // 发现
  @ReportId(value = 2141)
  @Deprecated
  public static final String XXDREID_Find_Click_FAQ = "XXDREID_Find_Click_FAQ";

  // 发现
  @ReportId(value = 2142)
  @Deprecated
  public static final String XXDREID_Find_Click_GpGame = "XXDREID_Find_Click_GpGame";

  // 发现-->服务器
  @ReportId(value = 2143)
  public static final String XXDREID_Find_Click_Server_Entrance = "XXDREID_Find_Click_Server_Entrance";

  // 发现-->多开-->入口
  @ReportId(value = 2144)
  public static final String XXDREID_Find_MultiLaunch_Click_MultiLaunch = "XXDREID_Find_MultiLaunch_Click_MultiLaunch";
  // 多开-->入口-->复制成功
  @ReportId(value = 2145)
  public static final String XXDREID_Find_MultiLaunch_Click_MultiLaunch_Copy_Success = "XXDREID_Find_MultiLaunch_Click_MultiLaunch_Copy_Success";
  // 多开-->入口-->安装成功
  @ReportId(value = 2146)
  public static final String XXDREID_Find_MultiLaunch_Click_MultiLaunch_Install_Success = "XXDREID_Find_MultiLaunch_Click_MultiLaunch_Install_Success";
  // 多开-->入口-->失败
  @ReportId(value = 2147)
  public static final String XXDREID_Find_MultiLaunch_Click_MultiLaunch_Failed_Show = "XXDREID_Find_MultiLaunch_Click_MultiLaunch_Failed_Show";
  // 多开-->入口-->失败->反馈问题
  @ReportId(value = 2148)
  public static final String XXDREID_Find_MultiLaunch_Click_MultiLaunch_Failed_Show_Feedback = "XXDREID_Find_MultiLaunch_Click_MultiLaunch_Failed_Show_Feedback";
  // 多开-->反馈-->成功
  @ReportId(value = 2150)
  public static final String XXDREID_Find_MultiLaunch_Click_Feedback_Success = "XXDREID_Find_MultiLaunch_Click_Feedback_Success";
  // 多开-->反馈
  @ReportId(value = 2149)
  public static final String XXDREID_Find_MultiLaunch_Click_Feedback = "XXDREID_Find_MultiLaunch_Click_Feedback";

  // 多开结果
  @ReportId(value = 2551)
  public static final String XXDREID_MultiLaunch_Success = "XXDREID_MultiLaunch_Success";
  /**
   * Pairs with 2551 above. getValueIntByKey(XXDREID_MultiLaunch_Failure) returns 2552.
   */
  @ReportId(value = 2552)
  public static final String XXDREID_MultiLaunch_Failure = "XXDREID_MultiLaunch_Failure";
  
  // 发现-->助手
  @ReportId(value = 2151)
  @Deprecated
  public static final String XXDREID_Find_Assist_Click_Hot = "XXDREID_Find_Assist_Click_Hot";
  // 发现-->助手
  @ReportId(value = 2153)
  @Deprecated
  public static final String XXDREID_Find_Assist_Hot_ClickItem = "XXDREID_Find_Assist_Hot_ClickItem";
  // 发现-->助手
  @ReportId(value = 2152)
  @Deprecated
  public static final String XXDREID_Find_Assist_Click_UNeed = "XXDREID_Find_Assist_Click_UNeed";  
  
  // 发现-->脚本
  @ReportId(value = 2160)
  @Deprecated
  public static final String XXDREID_Find_Jiaoben_Click_Recommend = "XXDREID_Find_Jiaoben_Click_Recommend";
  // 发现-->脚本
  @ReportId(value = 2161)
  @Deprecated
  public static final String XXDREID_Find_Jiaoben_Click_New = "XXDREID_Find_Jiaoben_Click_New";
  // 发现-->脚本
  @ReportId(value = 2162)
  @Deprecated
  public static final String XXDREID_Find_Jiaoben_Recommend_ClickItem = "XXDREID_Find_Jiaoben_Recommend_ClickItem";
  // 发现-->脚本
  @ReportId(value = 2163)
  @Deprecated
  public static final String XXDREID_Find_Jiaoben_New_ClickItem = "XXDREID_Find_Jiaoben_New_ClickItem";
  // 发现-->工具中心
  @ReportId(value = 2171)
  @Deprecated
  public static final String XXDREID_Find_ToolCenter_Click_Detail = "XXDREID_Find_ToolCenter_Click_Detail";
  // 发现-->工具中心
  @ReportId(value = 2172)
  @Deprecated
  public static final String XXDREID_Find_ToolCenter_Click_Download = "XXDREID_Find_ToolCenter_Click_Download";
  
  // 礼包中心
  // 我的礼包
  @ReportId(value = 2176)
  public static final String XXDREID_GiftCenter_Click_MyGift = "XXDREID_GiftCenter_Click_MyGift";

  // 推荐礼包列表
  @ReportId(value = 2177)
  public static final String XXDREID_GiftCenter_Click_Rec_More = "XXDREID_GiftCenter_Click_Rec_More";

  // 推荐礼包列表
  @ReportId(value = 2178)
  public static final String XXDREID_GiftCenter_Click_Rec_NewList = "XXDREID_GiftCenter_Click_Rec_NewList";

  // 推荐礼包-每一个礼包条目
  @ReportId(value = 2179)
  public static final String XXDREID_GiftCenter_Click_Rec_Detail = "XXDREID_GiftCenter_Click_Rec_Detail";

  // 热门礼包列表-每一个礼包条目“详情”
  @ReportId(value = 2180)
  public static final String XXDREID_GiftCenter_Click_Hot_Detail = "XXDREID_GiftCenter_Click_Hot_Detail";
  // 热门礼包列表-每一个礼包条目“领取”
  @ReportId(value = 2181)
  public static final String XXDREID_GiftCenter_Click_Hot_Get = "XXDREID_GiftCenter_Click_Hot_Get";
  // 热门礼包列表-每一个礼包条目“复制”
  @ReportId(value = 2182)
  public static final String XXDREID_GiftCenter_Click_Hot_Copy = "XXDREID_GiftCenter_Click_Hot_Copy";
  // 礼包中心搜索
  @ReportId(value = 4135)
  public static final String XXDREID_GiftCenter_Search = "XXDREID_GiftCenter_Search";
  
  // 发现——>活动中心
  @ReportId(value = 2186)
  public static final String XXDREID_ActivityCenter_Click_Item = "XXDREID_ActivityCenter_Click_Item";
      
  
  // 活动弹窗点击
  @ReportId(value = 2187)
  public static final String XXDREID_ActivityDialog_Click = "XXDREID_ActivityDialog_Click";
  
  /**
   * Id 3001 stands apart from the 2180s around it. The code places no range on ids, so numbers
   * from different bands can sit side by side.
   */
  @ReportId(value = 3001)
  public static final String XXDREID_Activity_Detail_GameAndWeb_Download = "XXDREID_Activity_Detail_GameAndWeb_Download";

  // 应用详情
  @ReportId(value = 4144)
  public static final String XXDREID_AppDetail_Click = "XXDREID_AppDetail_Click";
  /**
   * Ids 2281 through 2288 follow 4144, the first entry of this group. That one larger number has
   * no effect on the others, because every entry is looked up by key alone.
   */
  @ReportId(value = 2281)
  public static final String XXDREID_AppDetail_Click_TAB = "XXDREID_AppDetail_Click_TAB";
  @ReportId(value = 2282)
  public static final String XXDREID_AppDetail_Click_Download = "XXDREID_AppDetail_Click_Download";
  @ReportId(value = 2283)
  public static final String XXDREID_AppDetail_Click_Gift = "XXDREID_AppDetail_Click_Gift";
  @ReportId(value = 2284)
  public static final String XXDREID_AppDetail_Click_Jiaoben = "XXDREID_AppDetail_Click_Jiaoben";
  /**
   * Deprecated ids 2285 and 2286 sit inside an otherwise active run. Callers passing them still
   * receive those numbers.
   */
  @ReportId(value = 2285)
  @Deprecated
  public static final String XXDREID_AppDetail_RedeemCodeIn = "XXDREID_AppDetail_RedeemCodeIn";
  @ReportId(value = 2286)
  @Deprecated
  public static final String XXDREID_AppDetail_Click_CopyRedeemCode = "XXDREID_AppDetail_Click_CopyRedeemCode";
  /**
   * Maps to 2287. The next entry, 2288, has a key that extends this one; each needs its own exact
   * key text to be found.
   */
  @ReportId(value = 2287)
  public static final String XXDREID_AppDetail_Click_MultiLaunch_Entrance = "XXDREID_AppDetail_Click_MultiLaunch_Entrance";
  @ReportId(value = 2288)
  public static final String XXDREID_AppDetail_Click_MultiLaunch_Entrance_Download = "XXDREID_AppDetail_Click_MultiLaunch_Entrance_Download";

  // 闪屏广告
  @ReportId(value = 2601)
  public static final String XXDREID_AD_Flash_Click_Skip = "XXDREID_AD_Flash_Click_Skip";
  /**
   * Id 2602 follows 2601 above.
   */
  @ReportId(value = 2602)
  public static final String XXDREID_AD_Flash_Click_Link_Banner = "XXDREID_AD_Flash_Click_Link_Banner";
  @ReportId(value = 2603)
  public static final String XXDREID_AD_Flash_Show = "XXDREID_AD_Flash_Show";
  /**
   * Maps to 2604, ending this group. The next group starts at 2261, which shows again that ids do
   * not rise through the file.
   */
  @ReportId(value = 2604)
  public static final String XXDREID_AD_GP_DownloadBox = "XXDREID_AD_GP_DownloadBox";

  // 破解游戏
  @ReportId(value = 2261)
  public static final String XXDREID_HackGame_Click_Hot = "XXDREID_HackGame_Click_Hot";
  @ReportId(value = 2262)
  public static final String XXDREID_HackGame_Click_New = "XXDREID_HackGame_Click_New";
  @ReportId(value = 2263)
  public static final String XXDREID_HackGame_Click_Category = "XXDREID_HackGame_Click_Category";
  @ReportId(value = 2264)
  public static final String XXDREID_HackGame_Search = "XXDREID_HackGame_Search";
  @ReportId(value = 2265)
  public static final String XXDREID_HackGame_Click_HotKey = "XXDREID_HackGame_Click_HotKey";
  /**
   * Deprecated id 2266 sits among active ids running from 2261 to 2270. Deprecation does not
   * remove it from the map.
   */
  @ReportId(value = 2266)
  @Deprecated
  public static final String XXDREID_HackGame_List_Click_Detail = "XXDREID_HackGame_List_Click_Detail";
  @ReportId(value = 2267)
  public static final String XXDREID_HackGame_List_Click_DownLoad = "XXDREID_HackGame_List_Click_DownLoad";
  @ReportId(value = 2268)
  @Deprecated
  public static final String XXDREID_HackGame_Category_Select = "XXDREID_HackGame_Category_Select";
  @ReportId(value = 2269)
  public static final String XXDREID_HackGame_Click_PersonalCategory = "XXDREID_HackGame_Click_PersonalCategory";
  @ReportId(value = 2270)
  public static final String XXDREID_HackGame_Click_Feature = "XXDREID_HackGame_Click_Feature";
  /**
   * Deprecated id 2271, the last of this group.
   */
  @ReportId(value = 2271)
  @Deprecated
  public static final String XXDREID_HackGame_Fuzzy_Search = "XXDREID_HackGame_Fuzzy_Search";

  // 下载管理
  @ReportId(value = 4129)
  public static final String XXDREID_DownloadManager_Click = "XXDREID_DownloadManager_Click";
  /**
   * Ids 2850 to 2854 follow 4129 above, and 4130 closes the group. Mixed bands like this do not
   * matter to the lookup.
   */
  @ReportId(value = 2850)
  public static final String XXDREID_DownloadManager_Click_Delete = "XXDREID_DownloadManager_Click_Delete";
  @ReportId(value = 2851)
  public static final String XXDREID_DownloadManager_Click_Pause = "XXDREID_DownloadManager_Click_Pause";
  @ReportId(value = 2852)
  public static final String XXDREID_DownloadManager_Click_Continue = "XXDREID_DownloadManager_Click_Continue";
  @ReportId(value = 2853)
  public static final String XXDREID_DownloadManager_Click_Install = "XXDREID_DownloadManager_Click_Install";
  @ReportId(value = 2854)
  public static final String XXDREID_DownloadManager_Click_Recommend = "XXDREID_DownloadManager_Click_Recommend";
  /**
   * getValueIntByKey(XXDREID_DownloadManager_Click_UpdateList) returns 4130.
   */
  @ReportId(value = 4130)
  public static final String XXDREID_DownloadManager_Click_UpdateList = "XXDREID_DownloadManager_Click_UpdateList";
  
   /**
    * The extra leading space before the annotation is only layout. The field is still registered
    * with id 2900.
    */
   @ReportId(value = 2900)
  @Deprecated
  public static final String XXDREID_GameCenter_Click_DownloadManager = "XXDREID_GameCenter_Click_DownloadManager";

   /**
    * Maps to 2901.
    */
   @ReportId(value = 2901)
  public static final String XXDREID_GameCenter_Click_QRCode = "XXDREID_GameCenter_Click_QRCode";

  //扫码类型
   @ReportId(value = 2902)
  public static final String XXDREID_QRCodeScan_Type = "XXDREID_QRCodeScan_Type";

   /**
    * Id 2903 between the scan-related ids 2902 and 2905. Numbering shared across unrelated keys
    * has no meaning to this class.
    */
   @ReportId(value = 2903)
  public static final String XXDREID_ModuleList_Click_Download = "XXDREID_ModuleList_Click_Download";

   @ReportId(value = 2904)
  public static final String XXDREID_ModuleList_Click_Detail = "XXDREID_ModuleList_Click_Detail";

  //扫码界面点击我的相册
   @ReportId(value = 2905)
  public static final String XXDREID_QRCodeScan_Click_Photo = "XXDREID_QRCodeScan_Click_Photo";

  //扫码界面点击闪光灯
   @ReportId(value = 2906)
  public static final String XXDREID_QRCodeScan_Click_Flash = "XXDREID_QRCodeScan_Click_Flash";

  //扫码界面点击取消
   @ReportId(value = 2907)
  public static final String XXDREID_QRCodeScan_Click_Back = "XXDREID_QRCodeScan_Click_Back";

  //浮窗广告条的点击次数。
   @ReportId(value = 2912)
  public static final String XXDREID_FloatingAD_Click = "XXDREID_FloatingAD_Click";

   /**
    * Id 2911 is declared after 2912. The map keeps both pairs regardless of declaration order.
    */
   @ReportId(value = 2911)
  public static final String XXDREID_GameCenter_Fuzzy_Search = "XXDREID_GameCenter_Fuzzy_Search";

  //修改浮窗以及辅助功能权限
   @ReportId(value = 2913)
  public static final String XXDREID_Inject_Modify_Float_And_Accessibility = "XXDREID_Inject_Modify_Float_And_Accessibility";
  
  //TE
  // 主界面点击我的TE总的入口上报
  @ReportId(value = 4000)
  @Deprecated
  public static final String XXDREID_TE_Tab_Click = "XXDREID_TE_Tab_Click";
  
  // 主界面添加点击上报
  @ReportId(value = 4001)
  public static final String XXDREID_TE_Tab_Add_Click = "XXDREID_TE_Tab_Add_Click";
  
  // 主界面点击搜索上报
  @ReportId(value = 4003)
  public static final String XXDREID_TE_Tab_Search_Click = "XXDREID_TE_Tab_Search_Click";
  
  // 主界面点击Tab切换
  @ReportId(value = 4004)
  @Deprecated
  public static final String XXDREID_TE_Tab_MyTE_Click = "XXDREID_TE_Tab_MyTE_Click";

  /**
   * Deprecated id 4005, declared after 4004 and before 2164. Each still maps only to its own
   * annotation value.
   */
  @ReportId(value = 4005)
  @Deprecated
  public static final String XXDREID_TE_Tab_MyTE_Press = "XXDREID_TE_Tab_MyTE_Press";

  /**
   * Id 2164 sits in a block that otherwise uses 4000-range ids.
   * getValueIntByKey(XXDREID_TE_Tab_Click_QRCode) returns 2164.
   */
  @ReportId(value = 2164)
  public static final String XXDREID_TE_Tab_Click_QRCode = "XXDREID_TE_Tab_Click_QRCode";
  
  //  TE中心点击详情按钮
  @ReportId(value = 4002)
  public static final String XXDREID_TE_Tab_Detail_Click = "XXDREID_TE_Tab_Detail_Click";
  
  //  TE详情页下载
  @ReportId(value = 4006)
  public static final String XXDREID_TE_Detail_Download = "XXDREID_TE_Detail_Download";
   
  //  TE详情页应用详情点击上报
  @ReportId(value = 4007)
  public static final String XXDREID_TE_Detail_App_Detail_Click = "XXDREID_TE_Detail_App_Detail_Click";   
  
  //  TE详情页按钮分享点击上报
  @ReportId(value = 4009)
  public static final String XXDREID_TE_Detail_Share = "XXDREID_TE_Detail_Share";  
  
  //  TE详情页描述更多点击上报
  @ReportId(value = 4010)
  public static final String XXDREID_TE_Detail_Desc_More_Click = "XXDREID_TE_Detail_Desc_More_Click";    
  
  @ReportId(value = 4011)
  @Deprecated
  public static final String XXDREID_TE_Detail_QQ = "XXDREID_TE_Detail_QQ";
  
  @ReportId(value = 4012)
  @Deprecated
  public static final String XXDREID_TE_Detail_QQ_Group = "XXDREID_TE_Detail_QQ_Group";
  
  @ReportId(value = 4013)
  public static final String XXDREID_TE_Detail_Taobao_Link = "XXDREID_TE_Detail_Taobao_Link";
  
  @ReportId(value = 4014)
  @Deprecated
  public static final String XXDREID_TE_Detail_WangWang = "XXDREID_TE_Detail_WangWang";
  
  /**
   * Maps to 4015. The key text matches the field name exactly, letter for letter, so a literal
   * copied from the name resolves too.
   */
  @ReportId(value = 4015)
  public static final String XXDREID_TE_Detail_Add_Clcik = "XXDREID_TE_Detail_Add_Clcik";  

  /**
   * Id 4160 follows 4015 and comes before 4016. Numeric gaps and jumps are allowed.
   */
  @ReportId(value = 4160)
  public static final String XXDREID_TE_Detail_Buy_Bottom = "XXDREID_TE_Detail_Buy_Bottom";
  
  @ReportId(value = 4016)
  public static final String XXDREID_TE_Search_Recommend_Add_Click = "XXDREID_TE_Search_Recommend_Add_Click";  
  
  @ReportId(value = 4017)
  public static final String XXDREID_TE_Search_Recommend_Detail_Click = "XXDREID_TE_Search_Recommend_Detail_Click";    
  
  @ReportId(value = 4018)
  public static final String XXDREID_TE_MyTE_Tab_Click = "XXDREID_TE_MyTE_Tab_Click";  
  
  @ReportId(value = 4019)
  public static final String XXDREID_TE_MyTE_BuyList_Add_Click = "XXDREID_TE_MyTE_BuyList_Add_Click"; 
  
  /**
   * Deprecated ids 4020, 4021 and 4022 follow in sequence.
   * getValueIntByKey(XXDREID_TE_MyTE_Added_Manager_Remove) returns 4022.
   */
  @ReportId(value = 4020)
  @Deprecated
  public static final String XXDREID_TE_MyTE_Added_Manager_Click = "XXDREID_TE_MyTE_Added_Manager_Click";    
  
  @ReportId(value = 4021)
  @Deprecated
  public static final String XXDREID_TE_MyTE_Added_Manager_Update = "XXDREID_TE_MyTE_Added_Manager_Update";   
  
  @ReportId(value = 4022)
  @Deprecated
  public static final String XXDREID_TE_MyTE_Added_Manager_Remove = "XXDREID_TE_MyTE_Added_Manager_Remove";    
  
  @ReportId(value = 4023)
  public static final String XXDREID_TE_ActiveView_Active_Click = "XXDREID_TE_ActiveView_Active_Click"; 
  
  @ReportId(value = 4024)
  public static final String XXDREID_TE_Tab_Click_Share = "XXDREID_TE_Tab_Click_Share";
  
  /**
   * Maps to 4025. The int comes straight from the annotation and is not checked against any other
   * key's id.
   */
  @ReportId(value = 4025)
  public static final String XXDREID_TE_Tab_Share_Type = "XXDREID_TE_Tab_Share_Type";
  
  @ReportId(value = 4026)
  public static final String XXDREID_TE_Detail_Contact_Entrance = "XXDREID_TE_Detail_Contact_Entrance";
  
  
  /**
   * Deprecated id 4027 closes this run.
   */
  @ReportId(value = 4027)
  @Deprecated
  public static final String XXDREID_TE_Detail_Activation_Click = "XXDREID_TE_Detail_Activation_Click";
  
  /**
   * Id 4109 begins a short run of mixed numbers: 4148, 4102, 4145, 4146 and 4147. The static block
   * stores each as found.
   */
  @ReportId(value = 4109)
  public static final String XXDREID_FWindow_TE_Settings_Font = "XXDREID_FWindow_TE_Settings_Font";
  @ReportId(value = 4148)
  public static final String XXDREID_FWindow_TE_Settings_Font_Dowload = "XXDREID_FWindow_TE_Settings_Font_Dowload";
  /**
   * Deprecated id 4102, placed between 4148 and 4145.
   */
  @ReportId(value = 4102)
  @Deprecated
  public static final String XXDREID_FWindow_TE_Settings_VoiceControl_Toggle = "XXDREID_FWindow_TE_Settings_VoiceControl_Toggle";
  @ReportId(value = 4145)
  public static final String XXDREID_TE_Tab_Portrait_Click = "XXDREID_TE_Tab_Portrait_Click";

  @ReportId(value = 4146)
  public static final String XXDREID_TE_Tab_Activation_Click = "XXDREID_TE_Tab_Activation_Click";

  /**
   * Maps to 4147.
   */
  @ReportId(value = 4147)
  public static final String XXDREID_MyGame_Click_Broadcast = "XXDREID_MyGame_Click_Broadcast";

  //左下角返回
  @ReportId(value = 2801)
  @Deprecated
  public static final String XXDREID_Tool_Click_Back = "XXDREID_Tool_Click_Back";

  /**
   * Deprecated id 2802, in a group whose ids run from 2801 to 2812 plus 2805 declared later.
   */
  @ReportId(value = 2802)
  @Deprecated
  public static final String XXDREID_Tool_Click_Search = "XXDREID_Tool_Click_Search";

  /**
   * Maps to 2803. Deprecated entries in this group are still looked up the same way as active
   * ones.
   */
  @ReportId(value = 2803)
  @Deprecated
  public static final String XXDREID_Tool_Click_QRCode = "XXDREID_Tool_Click_QRCode";

  //精选Tab
  @ReportId(value = 2804)
  @Deprecated
  public static final String XXDREID_Tool_Click_Jingxuan_Tab = "XXDREID_Tool_Click_Jingxuan_Tab";

  /**
   * Id 2806 comes before 2807, while 2805 is declared further down. File order and numeric order
   * differ here without effect.
   */
  @ReportId(value = 2806)
  @Deprecated
  public static final String XXDREID_Tool_Category_Click_Tab = "XXDREID_Tool_Category_Click_Tab";

  //点击进入精选后Banner
  @ReportId(value = 2807)
  @Deprecated
  public static final String XXDREID_Tool_Jingxuan_Click_Banner = "XXDREID_Tool_Jingxuan_Click_Banner";

  //点击进入精选后下载统计
  @ReportId(value = 2808)
  @Deprecated
  public static final String XXDREID_Tool_Jingxuan_Click_Download = "XXDREID_Tool_Jingxuan_Click_Download";

  //点击进入精选后点击对应游戏详情
  @ReportId(value = 2809)
  @Deprecated
  public static final String XXDREID_Tool_Jingxuan_Click_To_GameDetail = "XXDREID_Tool_Jingxuan_Click_To_GameDetail";

  //newRank点击Banner
  @ReportId(value = 2810)
  @Deprecated
  public static final String XXDREID_Tool_New_Click_Banner = "XXDREID_Tool_New_Click_Banner";

  //newRank点击Download下载
  @ReportId(value = 2811)
  @Deprecated
  public static final String XXDREID_Tool_New_Click_Download = "XXDREID_Tool_New_Click_Download";

  //newRank点击对应游戏详情
  @ReportId(value = 2812)
  @Deprecated
  public static final String XXDREID_Tool_New_Click_To_GameDetail = "XXDREID_Tool_New_Click_To_GameDetail";

  //newRank点击Tab
  @ReportId(value = 2805)
  @Deprecated
  public static final String XXDREID_Tool_New_Click_Tab = "XXDREID_Tool_New_Click_Tab";

  //Category点击
  @ReportId(value = 2813)
  public static final String XXDREID_App_Click_Category = "XXDREID_App_Click_Category";

  //category点击Download下载
  @ReportId(value = 2814)
  public static final String XXDREID_CategoryList_Click_Download = "XXDREID_CategoryList_Click_Download";

  //category点击详情
  @ReportId(value = 2815)
  public static final String XXDREID_CategoryList_Click_Detail = "XXDREID_CategoryList_Click_Detail";

  /**
   * Deprecated id 2302. With it, ids 2301 through 2323 of the floating-window set are spread over
   * several places in the file.
   */
  @ReportId(value = 2302)
  @Deprecated
  public static final String XXDREID_FWindow_Click_Danmu_Switch = "XXDREID_FWindow_Click_Danmu_Switch";

  // 登录
  @ReportId(value = 1100)
  public static final String XXDREID_Login_Dialog_Click_Action = "XXDREID_Login_Dialog_Click_Action";
  /**
   * Maps to 1101, next to 1100 above.
   */
  @ReportId(value = 1101)
  public static final String XXDREID_Login_Click_Action = "XXDREID_Login_Click_Action";

  // 注册
  @ReportId(value = 1102)
  public static final String XXDREID_Register_PhoneAccount_PhoneNumber_Click_Action = "XXDREID_Register_PhoneAccount_PhoneNumber_Click_Action";
  /**
   * Maps to 1103. This key is one of the longest; only its exact text resolves.
   */
  @ReportId(value = 1103)
  public static final String XXDREID_Register_PhoneAccount_PhoneNumber_Verification_Click_Action = "XXDREID_Register_PhoneAccount_PhoneNumber_Verification_Click_Action";
  /**
   * Id 1104, after 1102 and 1103 above.
   */
  @ReportId(value = 1104)
  public static final String XXDREID_Register_GPAccount_Click_Action = "XXDREID_Register_GPAccount_Click_Action";

  // TE安全退出
  @ReportId(value = 4168)
  public static final String XXDREID_TE_Settings_VoiceControlh_TE_QuickStop = "XXDREID_TE_Settings_VoiceControlh_TE_QuickStop";
  // 语音快速退出隐藏快捷窗
  @ReportId(value = 4169)
  public static final String XXDREID_TE_Settings_VoiceControl_Fwindow_Hide = "XXDREID_TE_Settings_VoiceControl_Fwindow_Hide";
  // 模块添加到“我的”预置的TE数量
  @ReportId(value = 4170)
  public static final String XXDREID_TE_Launch_FastLaunch_TE_Number = "XXDREID_TE_Launch_FastLaunch_TE_Number";
  // 添加到“我的”点击添加按钮
  @ReportId(value = 4171)
  public static final String XXDREID_TE_Launch_FastLaunch_Add_Installed_Game = "XXDREID_TE_Launch_FastLaunch_Add_Installed_Game";
  // “我的”界面点击开模式管理按钮开关
  @ReportId(value = 4172)
  public static final String XXDREID_TE_Launch_FastLaunch_Opera_Mode_Switch = "XXDREID_TE_Launch_FastLaunch_Opera_Mode_Switch";
  // “我的”界面点击FAQ
  @ReportId(value = 4173)
  public static final String XXDREID_TE_Launch_FastLaunch_Click_Faq = "XXDREID_TE_Launch_FastLaunch_Click_Faq";
  //匹配模块的数目
  @ReportId(value = 4174)
  public static final String XXDREID_TE_Launch_Match_Game_Numb = "XXDREID_TE_Launch_Match_Game_Numb";
  /**
   * Id 4156 sits among 4170-range entries. getValueIntByKey(XXDREID_TE_Launch_FastLaunch_Launch)
   * returns 4156.
   */
  @ReportId(value = 4156)
  public static final String XXDREID_TE_Launch_FastLaunch_Launch = "XXDREID_TE_Launch_FastLaunch_Launch";
  /**
   * Deprecated id 4134. The related ids 4131, 4132 and 4133 are declared much later in the file.
   */
  @ReportId(value = 4134)
  @Deprecated
  public static final String XXDREID_Launch_Edit_More = "XXDREID_Launch_Edit_More";
  // 实机 安全退出
  @ReportId(value = 4175)
  public static final String XXDREID_FWindow_VoiceControl_TE_QuickStop = "XXDREID_FWindow_VoiceControl_TE_QuickStop";
  // 语音快速退出隐藏快捷窗
  @ReportId(value = 4176)
  public static final String XXDREID_FWindow_VoiceControl_Fwindow_Hide = "XXDREID_FWindow_VoiceControl_Fwindow_Hide";

  /**
   * Id 2010 appears here, far from the other 2000-range ids that open the file.
   */
  @ReportId(value = 2010)
  public static final String XXDREID_APP_Install_Assist_Click_Install_KU = "XXDREID_APP_Install_Assist_Click_Install_KU";

  //TE商店入口
  @ReportId(value = 4136)
  public static final String XXDREID_Game_Click_Entry = "XXDREID_Game_Click_Entry";

  /**
   * Maps to 4137, next to 4136 above.
   */
  @ReportId(value = 4137)
  public static final String XXDREID_Game_Click_Broadcast = "XXDREID_Game_Click_Broadcast";

  /**
   * Ids 4138, 4139 and 4140 run in sequence here.
   */
  @ReportId(value = 4138)
  public static final String XXDREID_GameCenter_Click_Module_Grid_More = "XXDREID_GameCenter_Click_Module_Grid_More";
  @ReportId(value = 4139)
  public static final String XXDREID_GameCenter_Click_Module_Grid_Detail = "XXDREID_GameCenter_Click_Module_Grid_Detail";
  @ReportId(value = 4140)
  public static final String XXDREID_GameCenter_Click_Module_Grid_Download = "XXDREID_GameCenter_Click_Module_Grid_Download";

//Mine游戏中心
  @ReportId(value = 2707)
  public static final String XXDREID_Mine_Click_Module_Detail = "XXDREID_Mine_Click_Module_Detail";
  /**
   * Id 2708, after 2707 above.
   */
  @ReportId(value = 2708)
  public static final String XXDREID_Mine_Click_Module_Download = "XXDREID_Mine_Click_Module_Download";

  /**
   * Ids 4111 through 4117 run here in order.
   */
  @ReportId(value = 4111)
  public static final String XXDREID_Mine_Click_Module_Script_Detail = "XXDREID_Mine_Click_Module_Script_Detail";
  @ReportId(value = 4112)
  public static final String XXDREID_Mine_Click_Module_Script_Download = "XXDREID_Mine_Click_Module_Script_Download";
  @ReportId(value = 4113)
  public static final String XXDREID_Mine_Click_Module_More = "XXDREID_Mine_Click_Module_More";

  @ReportId(value = 4114)
  public static final String XXDREID_Mine_Click_Module_Script_More = "XXDREID_Mine_Click_Module_Script_More";
  @ReportId(value = 4115)
  public static final String XXDREID_Mine_Click_Module_Grid_More = "XXDREID_Mine_Click_Module_Grid_More";
  @ReportId(value = 4116)
  public static final String XXDREID_Mine_Click_Module_Grid_Detail = "XXDREID_Mine_Click_Module_Grid_Detail";
  /**
   * Maps to 4117, the end of the run started at 4111.
   */
  @ReportId(value = 4117)
  public static final String XXDREID_Mine_Click_Module_Grid_Download = "XXDREID_Mine_Click_Module_Grid_Download";

  // Mine游戏中心 banner点击
  @ReportId(value = 4118)
  public static final String XXDREID_Mine_Click_Banner = "XXDREID_Mine_Click_Banner";
  // Mine游戏中心 搜索
  @ReportId(value = 4119)
  public static final String XXDREID_Mine_Search = "XXDREID_Mine_Search";
  // Mine游戏中心 标签关键字
  @ReportId(value = 4120)
  public static final String XXDREID_Mine_Click_HotKey = "XXDREID_Mine_Click_HotKey";
  // Mine游戏中心 二维码
  @ReportId(value = 4122)
  public static final String XXDREID_Mine_Click_QRCode = "XXDREID_Mine_Click_QRCode";
  // Mine游戏中心 搜索子项点击
  @ReportId(value = 4121)
  public static final String XXDREID_Mine_Fuzzy_Search = "XXDREID_Mine_Fuzzy_Search";
  
  /**
   * Deprecated id 2100. The active settings ids 2103 to 2105 follow it below.
   */
  @ReportId(value = 2100)
  @Deprecated
  public static final String XXDREID_Setting_ClickSwitch_AssistService = "XXDREID_Setting_ClickSwitch_AssistService";  
  
  // 浮窗开关设置
  @ReportId(value = 2101)
  @Deprecated
  public static final String XXDREID_Setting_ClickSwitch_FWindow = "XXDREID_Setting_ClickSwitch_FWindow";  
  
  // 自动安装设置
  @ReportId(value = 2102)
  @Deprecated
  public static final String XXDREID_Setting_ClickSwitch_AutoInstall = "XXDREID_Setting_ClickSwitch_AutoInstall";    
  
  // 清理后台设置
  @ReportId(value = 2103)
  public static final String XXDREID_Setting_ClickSwitch_AutoClean = "XXDREID_Setting_ClickSwitch_AutoClean";    
  
  // 检查更新设置
  @ReportId(value = 2104)
  public static final String XXDREID_Setting_ClickSwitch_CheckUpdate = "XXDREID_Setting_ClickSwitch_CheckUpdate";    

  // 关于我们设置
  @ReportId(value = 2105)
  public static final String XXDREID_Setting_ClickSwitch_About = "XXDREID_Setting_ClickSwitch_About";     
  
  /**
   * Deprecated ids 2106 and 2107 close the settings group.
   */
  @ReportId(value = 2106)
  @Deprecated
  public static final String XXDREID_Setting_ClickSwitch_Fwindow_Setting = "XXDREID_Setting_ClickSwitch_Fwindow_Setting";  
  
  @ReportId(value = 2107)
  @Deprecated
  public static final String XXDREID_Setting_ClickSwitch_Fwindow_Check = "XXDREID_Setting_ClickSwitch_Fwindow_Check";  

  /**
   * Deprecated id 2706. The other 2700-range ids are split between this place and the 2707-2709
   * entries elsewhere.
   */
  @ReportId(value = 2706)
  @Deprecated
  public static final String XXDREID_UserInfo_Click_Mail = "XXDREID_UserInfo_Click_Mail";
  
  /**
   * Deprecated ids 2720 and 2721. 2722, just below, is active.
   */
  @ReportId(value = 2720)
  @Deprecated
  public static final String XXDREID_Manage_Settings_Click_Manage_Tab = "XXDREID_Manage_Settings_Click_Manage_Tab";

  @ReportId(value = 2721)
  @Deprecated
  public static final String XXDREID_Manage_Settings_Click_Settings_Tab = "XXDREID_Manage_Settings_Click_Settings_Tab";
   //快捷安装入口
  @ReportId(value = 2722)
  public static final String XXDREID_Manage_Settings_Click_Quick_Install = "XXDREID_Manage_Settings_Click_Quick_Install";

  /**
   * Ids in this group are declared as 2704, 2701, 2702, 2703, 2705. The map holds each without
   * regard to that order.
   */
  @ReportId(value = 2704)
  @Deprecated
  public static final String XXDREID_MyGame_Click_Banner = "XXDREID_MyGame_Click_Banner";  
  
  @ReportId(value = 2701)
  @Deprecated
  public static final String XXDREID_MyGame_Click_Settings = "XXDREID_MyGame_Click_Settings";    
  
  @ReportId(value = 2702)
  @Deprecated
  public static final String XXDREID_MyGame_Click_Tool = "XXDREID_MyGame_Click_Tool";

  @ReportId(value = 2703)
  @Deprecated
  public static final String XXDREID_MyGame_Click_Expand = "XXDREID_MyGame_Click_Expand";  

  /**
   * Active id 2705 among deprecated neighbours.
   */
  @ReportId(value = 2705)
  public static final String XXDREID_MyGame_Click_UesrCenter = "XXDREID_MyGame_Click_UesrCenter";
  
  /**
   * Deprecated id 2709, the same key text as nothing else in the file, so it has a map slot of its
   * own.
   */
  @ReportId(value = 2709)
  @Deprecated
  public static final String XXDREID_Mine_Click_MutipleScreen = "XXDREID_Mine_Click_MutipleScreen";   
  
  /**
   * Deprecated ids 4133, 4131 and 4132 sit here, apart from 4134 declared earlier.
   */
  @ReportId(value = 4133)
  @Deprecated
  public static final String XXDREID_Launch_Edit_Delete = "XXDREID_Launch_Edit_Delete";
  
  @ReportId(value = 4131)
  @Deprecated
  public static final String XXDREID_Launch_FastLaunch_Launch = "XXDREID_Launch_FastLaunch_Launch";
  
  /**
   * Maps to 4132.
   */
  @ReportId(value = 4132)
  @Deprecated
  public static final String XXDREID_Launch_FastLaunch_More = "XXDREID_Launch_FastLaunch_More";

  // Mine 详情页 头像 点击埋点
  @ReportId(value = 4123)
  public static final String XXDREID_Mine_Detail_Click_Portrait = "XXDREID_Mine_Detail_Click_Portrait";
  /**
   * Maps to 4124, between 4123 above and 4125 below.
   */
  @ReportId(value = 4124)
  public static final String XXDREID_Mine_Detail_Click_Earn = "XXDREID_Mine_Detail_Click_Earn";
  // Mine 详情页 我的脚本 点击埋点
  @ReportId(value = 4125)
  public static final String XXDREID_Mine_Detail_Click_MyScript = "XXDREID_Mine_Detail_Click_MyScript";
  // Mine 详情页 我的礼包 点击埋点
  @ReportId(value = 4126)
  public static final String XXDREID_Mine_Detail_Click_MyGift = "XXDREID_Mine_Detail_Click_MyGift";
  /**
   * Deprecated id 4127 among active 4120-range entries.
   */
  @ReportId(value = 4127)
  @Deprecated
  public static final String XXDREID_Mine_Detail_Click_MyVideo = "XXDREID_Mine_Detail_Click_MyVideo";
  // Mine 详情页 HVIP 点击埋点
  @ReportId(value = 4154)
  public static final String XXDREID_Mine_Detail_Click_HVIP = "XXDREID_Mine_Detail_Click_HVIP";
  // Mine 详情页 开模式设置 点击埋点
  @ReportId(value = 4165)
  public static final String XXDREID_Mine_Detail_Click_Opera_Mode_Setting = "XXDREID_Mine_Detail_Click_Opera_Mode_Setting";
  // Mine 详情页 开模式开关 点击埋点
  @ReportId(value = 4166)
  public static final String XXDREID_Mine_Detail_Click_Opera_Mode_Switch = "XXDREID_Mine_Detail_Click_Opera_Mode_Switch";
  // Mine 详情页 字体 点击埋点
  @ReportId(value = 4153)
  public static final String XXDREID_Mine_Detail_Click_Font = "XXDREID_Mine_Detail_Click_Font";
  // Mine 详情页  语音控制 点击埋点
  @ReportId(value = 4152)
  public static final String XXDREID_Mine_Detail_Click_VoiceControl = "XXDREID_Mine_Detail_Click_VoiceControl";
  // Mine 详情页 开模式设置 引导 点击埋点
  @ReportId(value = 4167)
  public static final String XXDREID_Mine_Detail_Click_Opera_Mode_Setting_Mod_Guide = "XXDREID_Mine_Detail_Click_Opera_Mode_Setting_Mod_Guide";
  // Mine 详情页 设置 点击埋点
  @ReportId(value = 4128)
  public static final String XXDREID_Mine_Detail_Click_Setting = "XXDREID_Mine_Detail_Click_Setting";
  // Mine 详情页 新手教程 点击埋点
  @ReportId(value = 4149)
  @Deprecated
  public static final String XXDREID_Mine_Detail_Click_Guide = "XXDREID_Mine_Detail_Click_Guide";

  // Mine 详情页 反馈 点击埋点
  @ReportId(value = 4164)
  public static final String XXDREID_Mine_Detail_Click_Feedback = "XXDREID_Mine_Detail_Click_Feedback";

  // 插件功能上报
  @ReportId(value = 8000)
  public static final String XXDREID_Plugin_Function_Report = "XXDREID_Plugin_Function_Report";

  // Report key -> report id, filled from the annotated constants above
  private static HashMap<String, Integer> sKeyValueMap = new HashMap<>();

  static {
    // The try wraps the whole loop. An exception on any field therefore ends registration at that
    // point: fields already visited stay in the map, later ones are never added, and class
    // initialization still finishes normally.
    try {
      // getDeclaredFields lists this class's own fields, private ones such as TAG and sKeyValueMap
      // included, in no guaranteed order. sKeyValueMap is declared above this block and static
      // initializers run in source order, so the map already exists here. If the field were moved
      // below the block, the puts would hit a null map and fail, and the catch would hide it.
      for (Field field : XXDataReportParams.class.getDeclaredFields()) {
        // Lets through only fields that carry @ReportId. This works because ReportId has RUNTIME
        // retention. With CLASS or SOURCE retention, getAnnotation would return null for every
        // field and the map would stay empty.
        if (field.getAnnotation(ReportId.class) != null) {
          // Fetches the same annotation a second time to read it. value() holds the id and falls
          // back to 0 when the annotation gives none.
          ReportId annotation = field.getAnnotation(ReportId.class);
          // field.get(null) reads the constant's text; the null receiver is accepted because each
          // annotated field is static. The pair is logged before the put, so a log line can appear
          // for a pair whose put then fails.
          Logger.d(TAG, "put " + field.get(null) + " = " + annotation.value());
          // The cast to String holds because each annotated field here is declared String. An
          // annotated field of another type would throw ClassCastException into the catch and stop
          // the loop. The int autoboxes to Integer, and a repeated key would replace the earlier
          // id.
          sKeyValueMap.put((String) field.get(null), annotation.value());
        }
      }
    } catch (Exception e) {
      // The failure is only printed and not rethrown, so the class stays usable with a partial
      // map. The missing keys then fail later, inside getValueIntByKey.
      e.printStackTrace();
    }
  }

  /**
   * Returns the id stored for key, for example 8000 for XXDREID_Plugin_Function_Report. For a key
   * not in the map, null included, get returns null and unboxing to int throws
   * NullPointerException; there is no default value. The map is written only during class
   * initialization, which the JVM finishes before other threads can use the class, so reads need
   * no locking.
   */
  public static int getValueIntByKey(String key) {
    return sKeyValueMap.get(key);
  }

  /**
   * Annotation read by the static block: RUNTIME retention makes it visible to reflection, and
   * Target FIELD limits it to fields. Placing it on a field is the only step needed to register a
   * key.
   */
  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface ReportId {
    int value() default 0;
  }
}
