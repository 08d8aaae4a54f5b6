/*
 * Global app flags and key names. The non-final statics, including the GIF rate and width, are
 * shared process-wide and any caller can change them at runtime, so readers see the latest
 * assignment rather than these initial values.
 */
package company.szkj.musiccut.user;

import company.szkj.core.IConstant;

/**
 * 
 * 常量类
 *
 */
public class SystemConst implements IConstant{
	/**
	 * isForBidUse:是否禁用功能 adIsOpen:是否展示广告
	 */
	public static boolean isForBidUse;
	public static boolean adIsOpen;

	public static final String CONFIG_VERSION = "music_vi151";
	public static final String CONFIG_VERSION_USER_FLAG = "_vivo";

	public static final String IS_PINGJIA = "is_pingjia";
	/**
	 * 本次用户不评价，后续不再提醒。
	 */
	public static boolean IS_PINGJIA_THIS = false;
	/**
	 * 此字段存在的用户，需求特殊处理。
	 */
	public static final String USER_FLAG_NO_COMMENT = "honor";

	public static final String IS_HAS_USE_CHANCE = "is_has_use_chance";
	/**
	 * GIF每秒帧数与帧宽度。
	 */
	public static int GIF_FRAME_ONE_SECOND = 3;
	public static int GIF_FRAME_WIDTH = 500;
}
