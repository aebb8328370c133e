/*
 * Holds integer id constants for transition views, tags and layout markers. Thirteen are set
 * inline as compile-time constants and are copied into callers' code. Seven are set in the static
 * block, so they are not constant expressions: they are read from this class at run time and
 * cannot serve as switch case labels.
 */
package com.fensalix.waterapp.feature.payment;

public final class TransitionIds {
	public static final int bottom = 2131230830;
	public static final int current_scene;
	public static final int fade_in = 2131231053;
	public static final int fade_in_out = 2131231054;
	public static final int fade_out = 2131231055;
	public static final int group_layouttransition_backup;
	public static final int left = 2131231236;
	public static final int overlay_layout_params_backup;
	public static final int overlay_view;
	public static final int parentMatrix = 2131231350;
	public static final int right = 2131231427;
	public static final int runningTransitions;
	public static final int scene_layoutid_cache = 2131231446;
	public static final int sequential = 2131231481;
	public static final int together = 2131231601;
	public static final int top = 2131231610;
	public static final int transitionAlpha;
	public static final int transitionName;
	public static final int transitionPosition = 2131231618;
	public static final int transitionTransform = 2131231621;

	static {
		current_scene = 2131230944;
		group_layouttransition_backup = 2131231119;
		overlay_layout_params_backup = 2131231343;
		overlay_view = 2131231344;
		runningTransitions = 2131231437;
		transitionAlpha = 2131231615;
		transitionName = 2131231617;
	}
}
