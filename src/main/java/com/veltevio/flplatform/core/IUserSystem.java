package com.veltevio.flplatform.core;

/**
 * 渠道用户系统接口
 * 
 */
public interface IUserSystem {

	/**** 登录流程 ****/
	public void onGoLogin();

	/**** 渠道账号退出的流程 ****/
	public void onGoLogout();

	/*** 切换用户的流程 ****/
	public void onGoSwitchUser();

	/*** 支付流程 *****/
	public void onGoPurchase(String jsonStr);

	/*** 显示工具条 ****/
	public void onShowTool(String jsonStr);

	/**** 触发的操作 ****/
	public void invokeLog(String typeStr);

	/**** 执行通用命令 ****/
	public void executeCommand(String jsonStr);

	/**** 渠道更新 ****/
	public void onAgentUpdate();

	/*** 设置SDK的相关配置 ****/
	public void onSetConfig();

	/**** 退出游戏 ****/
	public void onExitGame();

	/**** 游戏退出提示 ****/
	public boolean onExitGameDialog();

	/**** 分享结果 ****/
	public void onWeiBoResponse(int iCode);
}
