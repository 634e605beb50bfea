/*
 * Checks the app's layout and array resources against what the Java code expects of them, looking
 * everything up by name through Resources.getIdentifier. LAYOUTS lists, for each layout, the ids
 * to find with their class, the LayoutParams type their parent gives them and their starting
 * visibility, in the row format of the class comment; the first test inflates each layout once and
 * checks every row in it. The second test checks child order, empty containers, a shared parent, a
 * label's text and focusability, and the third checks the lengths of string arrays. Each failing
 * assertion's message names the layout and id, or the array, it was checking.
 */
package com.quadarex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates every layout that a dialog, adapter or controller inflates and finds each id its code looks
 * up, of the class the code casts it to, inside the parent whose LayoutParams the code casts to, in the
 * visibility the code starts from.
 * Row: "id Class parent state" - parent R/L/F = RelativeLayout/LinearLayout/FrameLayout params, - any;
 * state v = visible, g = gone, n = not visible, - any. A Class without a package is android.widget.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * Each inner array starts with a layout name; the rest are rows split on single spaces into
	 * exactly four fields, so ids and class names must not contain spaces. For example
	 * "hover_image ImageView R n" is an ImageView with RelativeLayout params that does not start
	 * visible, and "app_bg FrameLayout - -" checks only the class.
	 */
	private static final String[][] LAYOUTS = {
			{ "app_dialog", "app_bg FrameLayout - -", "wheel_linear_layout com.quadarex.wedgit.PageWheelLinearLayout - -",
					"hover_image ImageView R n", "app_logo ImageView R -", "network_state_image ImageView R -",
					"time_text TextView R -", "app_line android.view.View R -", "page_logo_linear LinearLayout R -",
					"app_dialog_pb ProgressBar - v" },
			{ "app_page_wheel_item", "app_item_gridview GridView R -" },
			{ "app_grid_item", "grid_item_icon ImageView R -", "grid_item_name TextView R -" },
			{ "back_dialog", "back_sum_linear LinearLayout R -", "back_linear_canael LinearLayout - -",
					"back_linear_exit LinearLayout - -", "load_cancel_image ImageView L -", "load_exit_image ImageView L -",
					"back_cancel_text TextView - -", "back_enter_text TextView - -", "back_hover ImageView R -" },
			{ "dialog", "tv_dialog_title TextView R -", "dialog_button_linear LinearLayout R -",
					"ibt_dialog_positive TextView - v", "ibt_dialog_native TextView - v", "dialog_hover ImageView R -" },
			{ "dialog_selectsource", "select_title TextView - -", "select_content TextView - -", "soure_change Button R -",
					"soure_over Button R -", "soure_off Button R -" },
			{ "dialog_serach", "dialog_serach_bg RelativeLayout - -", "dialog_serach_text TextView R -",
					"dialog_serach_gridview GridView R -", "dialog_serach_hover android.view.View R -",
					"dialog_serach_linear LinearLayout R -", "dialog_serach_recommend_title TextView R -",
					"dialog_serach_recommend1 TextView - -", "dialog_serach_recommend2 TextView - -",
					"dialog_serach_recommend3 TextView - -", "dialog_serach_result TextView - -" },
			{ "dialog_subcribe", "dialog_subcribe_bg RelativeLayout - -", "dialog_subcribe_titlebar_linear LinearLayout R -",
					"dialog_subcribe_titlebar_image ImageView - -", "dialog_subcribe_title_time TextView - -",
					"dialog_subcribe_text TextView R -", "dialog_subcribe_tip TextView R -",
					"dialog_subcribe_line1 android.view.View R -", "dialog_subcribe_button_linear LinearLayout R -",
					"dialog_subcribe_text_yes TextView - -", "dialog_subcribe_text_cancel TextView - -",
					"dialog_subcribe_text_noprompt TextView - -", "dialog_subcribe_button_hover ImageView R -" },
			{ "dialog_update", "dialog_update_bg RelativeLayout - -", "dialog_update_titlebar_linear LinearLayout R -",
					"dialog_update_titlebar_image ImageView L -", "dialog_update_titlebar_text TextView - -",
					"dialog_update_detail_text TextView R -", "dialog_update_line1 android.view.View R -",
					"dialog_update_line2 android.view.View R -", "dialog_update_button_linear LinearLayout R -",
					"dialog_update_text_yes TextView - -", "dialog_update_text_cancel TextView - -",
					"dialog_update_text_noprompt TextView - -", "dialog_update_button_hover ImageView R -" },
			{ "dialog_update_progress", "dialog_progress_title TextView R -", "dialog_progress_bar SeekBar R -",
					"dialog_progress_hover ImageView R -", "update_dialog_positive TextView R -",
					"update_dialog_bg_download TextView R -" },
			{ "dialog_user", "dialog_user_bg RelativeLayout - -", "dialog_user_bind_relative RelativeLayout R -",
					"dialog_user_syn_relative RelativeLayout R -", "dialog_user_about_relative RelativeLayout R -",
					"dialog_user_hover ImageView R -", "dialog_user_bind_image ImageView R -",
					"dialog_user_syn_image ImageView R -", "dialog_user_about_image ImageView R -",
					"dialog_user_bind_state TextView - -", "dialog_user_bind_name TextView - -",
					"dialog_user_bind_title TextView - -", "dialog_user_bind_web TextView R -",
					"dialog_user_syn_title TextView - -", "dialog_user_syn_prompt1 TextView - -",
					"dialog_user_syn_prompt2 TextView R v", "dialog_user_about_title TextView - -",
					"dialog_user_about_version TextView - -", "dialog_user_about_qq TextView - -",
					"dialog_user_about_web TextView R -", "dialog_user_left_image ImageView R -",
					"dialog_user_title TextView R -" },
			{ "dialog_file", "dialog_file_bg RelativeLayout - -", "dialog_file_right_image ImageView R -",
					"path TextView R -", "file_list ListView R -", "dialog_file_image_index ImageView R -" },
			{ "listview_file_item", "file_icon ImageView R -", "file_name TextView R -", "file_path ImageView R -" },
			{ "channel_wheel_item", "channel_item_relative1 RelativeLayout L -", "channel_item_relative2 RelativeLayout L -",
					"channel_item_id TextView R -", "channel_item_name TextView - -", "channel_item_program TextView - -",
					"channel_item_image ImageView R -" },
			{ "lunbo_wheel_item", "lunbo_item_id TextView R -", "lunbo_item_name TextView R -" },
			{ "menu_wheel_item", "menu_item_image ImageView R -", "menu_item_text TextView L -",
					"program_item_line android.view.View - -" },
			{ "fun_wheel_item", "fun_item_image ImageView R -", "fun_item_text TextView R -" },
			{ "program_wheel_item", "program_item_title TextView L -", "program_item_time TextView - -",
					"program_item_image ImageView R -", "program_item_line android.view.View - -" },
			{ "program_wheel_logo_item", "program_logo_item_image ImageView R -", "program_logo_item_title TextView - -" },
			{ "type_wheel_item", "type_item_text TextView - -" },
			{ "dianbo_mediacontroller_tv", "dianbo_mediacontroller_titlebar RelativeLayout R -",
					"dianbo_mediacontroller_seek_relative RelativeLayout R -", "dianbo_mediacontroller_linear LinearLayout R -",
					"dianbo_mediacontroller_name TextView - -", "dianbo_mediacontroller_time TextView - -",
					"dianbo_mediacontroller_netspeed TextView - -", "dianbo_mediacontroller_currenttime TextView - -",
					"dianbo_mediacontroller_endtime TextView - -", "dianbo_mediacontroller_state_image ImageView - g",
					"dianbo_mediacontroller_seekbar SeekBar - -" },
			{ "mediacontroller_tv", "media_controller_tvlist_relative RelativeLayout - g",
					"mediacontrol_wheel_type com.quadarex.wedgit.WheelLinearLayout R n",
					"mediacontrol_wheel_channel com.quadarex.wedgit.WheelLinearLayout R n",
					"mediacontrol_wheel_program com.quadarex.wedgit.WheelLinearLayout R g",
					"mediacontrol_wheel_program_progress ProgressBar R g", "mediacontrol_focus_image ImageView R g",
					"mediacontrol_type_image ImageView R g", "mediacontrol_arrow1 ImageView R g",
					"mediacontrol_arrow2 ImageView R g", "media_controll_titlebar RelativeLayout R n",
					"media_menu TextView - -", "custom_image ImageView R g", "media_controller_menu_relative RelativeLayout - g",
					"mediacontrol_menu_wheel_type com.quadarex.wedgit.WheelLinearLayout R g",
					"mediacontrol_menu_wheel_channel com.quadarex.wedgit.WheelLinearLayout R g",
					"mediacontrol_menu_wheel_program com.quadarex.wedgit.WheelLinearLayout R g",
					"mediacontrol_menu_focus_image ImageView R g", "mediacontrol_menu_type_image ImageView R g",
					"mediacontrol_menu_arrow1 ImageView R g", "mediacontrol_menu_arrow2 ImageView R g",
					"media_controll_menu_titlebar RelativeLayout R n", "media_menu_menu TextView - -",
					"mediacontroller_buttom LinearLayout F g", "infor_number TextView - -", "infor_name TextView - -",
					"mediacontroller_info_icon ImageView - -", "infor_playing TextView - -", "infor_next_play TextView - -",
					"mediacontroller_progressbar_program ProgressBar - -",
					"mediacontrol_digitalclock com.quadarex.wedgit.DigitalClock - -", "mediacontroller_number LinearLayout - g",
					"selected_number TextView - -", "media_control_source_index TextView - g",
					"media_control_mark ImageView F v", "shop ImageView - g", "media_controller_ad_image ImageView - g",
					"loading_shop ImageView - g", "speed_text_shop TextView - g" },
	};

	/**
	 * The application context, which carries the app's resources and package name.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Looks the layout up by name; an unknown name gives id 0, and inflating id 0 throws
	 * Resources.NotFoundException, so a renamed layout fails here.
	 */
	private View inflate(String layout) {
		int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
		// the controllers inflate into themselves (FrameLayouts); the others with no parent
		return layout.equals("mediacontroller_tv") || layout.equals("dianbo_mediacontroller_tv")
				? LayoutInflater.from(context).inflate(id, new FrameLayout(context), true)
				: LayoutInflater.from(context).inflate(id, null);
	}

	/**
	 * Checks every row of every layout in LAYOUTS, stopping at the first mismatch.
	 */
	@Test
	public void everyLookedUpIdHasTheCastClassParentAndStartState() throws Exception {
		for (String[] layout : LAYOUTS) {
			// Each layout is inflated once, and all of its rows are looked up inside that one
			// tree.
			View root = inflate(layout[0]);
			for (int i = 1; i < layout.length; i++) {
				// f[0] is the id name, f[1] the class, f[2] the params code and f[3] the
				// visibility code.
				String[] f = layout[i].split(" ");
				// Used as the failure message, e.g. "dialog/tv_dialog_title".
				String where = layout[0] + "/" + f[0];
				// An id that is missing from this layout gives null, which assertNotNull reports
				// with the where path.
				View v = root.findViewById(context.getResources().getIdentifier(f[0], "id", context.getPackageName()));
				assertNotNull(where, v);
				// Names with a dot are used as full class names; a bare "View" would become
				// android.widget.View, which is why rows spell out android.view.View.
				Class<?> cast = Class.forName(f[1].contains(".") ? f[1] : "android.widget." + f[1]);
				// isInstance also accepts subclasses, so a view of a subclass of the listed class
				// passes.
				assertTrue(where + " is " + v.getClass().getName(), cast.isInstance(v));
				if (!f[2].equals("-")) {
					// The params belong to the view but are made by its parent, so "L" means the
					// view sits directly inside a LinearLayout.
					Class<?> params = f[2].equals("R") ? RelativeLayout.LayoutParams.class
							: f[2].equals("L") ? LinearLayout.LayoutParams.class : FrameLayout.LayoutParams.class;
					assertTrue(where + " params", params.isInstance(v.getLayoutParams()));
				}
				// "-" skips the visibility check.
				if (!f[3].equals("-")) {
					int state = v.getVisibility();
					// "v" requires VISIBLE, "g" requires GONE and "n" accepts INVISIBLE or GONE;
					// so mediacontrol_wheel_program, marked "g", fails if it starts INVISIBLE.
					assertTrue(where + " visibility " + state, f[3].equals("v") ? state == View.VISIBLE
							: f[3].equals("g") ? state == View.GONE : state != View.VISIBLE);
				}
			}
		}
	}

	/** Children the code reads by index or shares LayoutParams between, and texts it compares. */
	@Test
	public void structureTheCodeReliesOn() {
		// The root of fun_wheel_item is itself the ViewGroup whose children are counted, and its
		// first child must be the image.
		ViewGroup fun = (ViewGroup) inflate("fun_wheel_item");
		assertEquals(R.id.fun_item_image, fun.getChildAt(0).getId());
		ViewGroup program = (ViewGroup) inflate("program_wheel_item");
		// In program_wheel_item the image must be the second child, at index 1.
		assertEquals(R.id.program_item_image, program.getChildAt(1).getId());

		// inflate attaches this layout to a new FrameLayout and returns that FrameLayout, so
		// lookups search the whole inflated layout beneath it.
		View controller = inflate("mediacontroller_tv");
		for (int wheel : new int[] { R.id.mediacontrol_wheel_type, R.id.mediacontrol_wheel_channel,
				R.id.mediacontrol_wheel_program, R.id.mediacontrol_menu_wheel_type,
				R.id.mediacontrol_menu_wheel_channel, R.id.mediacontrol_menu_wheel_program }) {
			// All six wheels start with no children in the layout.
			assertEquals(0, ((ViewGroup) controller.findViewById(wheel)).getChildCount());
		}
		// The number box and the source index text must have the same parent view.
		assertSame(controller.findViewById(R.id.mediacontroller_number).getParent(),
				controller.findViewById(R.id.media_control_source_index).getParent());
		// The menu label's starting text must equal the classify string resource.
		assertEquals(context.getString(R.string.classify),
				((TextView) controller.findViewById(R.id.media_menu)).getText().toString());
		// The selected number text must be focusable as inflated.
		assertTrue(controller.findViewById(R.id.selected_number).isFocusable());

		View apps = inflate("app_dialog");
		// Both containers of the app dialog start with no children in the layout.
		assertEquals(0, ((ViewGroup) apps.findViewById(R.id.wheel_linear_layout)).getChildCount());
		assertEquals(0, ((ViewGroup) apps.findViewById(R.id.page_logo_linear)).getChildCount());
	}

	/** Array lengths the code indexes. */
	@Test
	public void arraysHaveTheLengthsTheCodeIndexes() {
		// names and lengths are parallel arrays: lengths[i] is the size expected for names[i], so
		// keypad must have 12 entries and week 7.
		String[] names = { "menu_content", "function", "switch_fun", "aspect_ratio", "left_right", "up_down",
				"yes_no", "keypad", "week" };
		int[] lengths = { 9, 6, 2, 2, 2, 2, 2, 12, 7 };
		for (int i = 0; i < names.length; i++) {
			// An unknown array name gives id 0, which makes getStringArray throw
			// Resources.NotFoundException.
			int id = context.getResources().getIdentifier(names[i], "array", context.getPackageName());
			// The array's name is the failure message, so a wrong length names the array at fault.
			assertEquals(names[i], lengths[i], context.getResources().getStringArray(id).length);
		}
	}
}
