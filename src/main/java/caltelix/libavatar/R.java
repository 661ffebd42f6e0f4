package caltelix.libavatar;

public final class R {
	public static final class style {
		public static final int Theme_Transparent = 0x7f060001;
	}
	public static final class string {
		public static final int app_name = 0x7f050006;
	}
}
