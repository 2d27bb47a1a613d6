/*
 * Holds fixed integer constants that identify string entries, grouped in a nested holder so
 * callers write AppResourceIds.StringIds.name. There are no methods or state. Each field is a
 * static final int set from a literal, so it is a compile-time constant that the compiler copies
 * into calling classes; changing a value means recompiling those callers too.
 */
package io.github.jalladex.gandalf;

public final class AppResourceIds {
   /**
    * Every value in this list is distinct, so these constants can serve as case labels in one
    * switch.
    */
   public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131689476;
        public static final int abc_action_bar_up_description = 2131689477;
        public static final int abc_action_menu_overflow_description = 2131689478;
        public static final int abc_action_mode_done = 2131689479;
        public static final int abc_activity_chooser_view_see_all = 2131689480;
        public static final int abc_activitychooserview_choose_application = 2131689481;
        public static final int abc_capital_off = 2131689482;
        public static final int abc_capital_on = 2131689483;
        /**
         * The values rise in declaration order but with gaps: abc_capital_on is 2131689483 and the
         * next is 2131689494, a jump of 11. No ID can be derived from another by a fixed offset.
         */
        public static final int abc_search_hint = 2131689494;
        public static final int abc_searchview_description_clear = 2131689495;
        public static final int abc_searchview_description_query = 2131689496;
        public static final int abc_searchview_description_search = 2131689497;
        public static final int abc_searchview_description_submit = 2131689498;
        public static final int abc_searchview_description_voice = 2131689499;
        public static final int abc_shareactionprovider_share_with = 2131689500;
        public static final int abc_shareactionprovider_share_with_application = 2131689501;
        public static final int abc_toolbar_collapse_description = 2131689502;
        public static final int alert_title = 2131689516;
        public static final int app_name = 2131689527;
        public static final int close_app_button = 2131689718;
        public static final int download_update_button = 2131689786;
        public static final int ok_button = 2131690171;
        public static final int skip_update_button = 2131690361;
        public static final int status_bar_notification_info_overflow = 2131690375;
        public static final int update_available_title = 2131690489;
        public static final int update_required_title = 2131690490;
    }
}
