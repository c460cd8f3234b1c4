/*
 * Re-exposes selected Android resource ids from the shared R class as static fields grouped by
 * resource type. Tools code can therefore refer to dimension, string, animation and raw resources
 * through this one class. Each nested class copies its ids from R when it is first initialized.
 * The fields are not final, so an assignment anywhere would change the id that later readers see.
 */
package com.alibaba.ariver.tools;

import com.alibaba.ariver.R;

public final class RVToolsResources {

    public static final class dimen {

        /**
         * Reading any field here first initializes dimen, which copies the current id from R at
         * that moment.
         */
        public static int ariver_title_height = R.dimen.ariver_title_height;
    }

    /**
     * String ids for authorization prompts, permission requests, API errors and WebSocket errors.
     * Android assigns resource ids at build time, so these values can change between builds and
     * should not be stored or compared across them.
     */
    public static final class string {

        public static int app_name = R.string.app_name;

        public static int tiny_apologize_for_the_delay = R.string.tiny_apologize_for_the_delay;

        public static int tiny_user_cancel_authorization = R.string.tiny_user_cancel_authorization;

        public static int tiny_request_location_permission = R.string.tiny_request_location_permission;

        public static int tiny_request_camera_permission = R.string.tiny_request_camera_permission;

        public static int tiny_request_clipboard_permission = R.string.tiny_request_clipboard_permission;

        public static int tiny_request_record_permission = R.string.tiny_request_record_permission;

        public static int tiny_request_bluetooth_permission = R.string.tiny_request_bluetooth_permission;

        public static int tiny_request_contact_permission = R.string.tiny_request_contact_permission;

        public static int tiny_request_photo_permission = R.string.tiny_request_photo_permission;

        public static int tiny_request_maincity_permission = R.string.tiny_request_maincity_permission;

        public static int tiny_server_busy_error = R.string.tiny_server_busy_error;

        public static int tiny_being_init_authorization_panel = R.string.tiny_being_init_authorization_panel;

        public static int ariver_engine_api_authorization_error = R.string.ariver_engine_api_authorization_error;

        public static int api_error_no_storage_permission = R.string.api_error_no_storage_permission;

        public static int ariver_engine_api_forbidden_error = R.string.ariver_engine_api_forbidden_error;

        public static int ariver_engine_api_user_not_grant = R.string.ariver_engine_api_user_not_grant;

        /**
         * Each id is a separate string resource, so adding a message needs both an entry in R's
         * resources and a new field here.
         */
        public static int ariver_websocket_url_invalid = R.string.ariver_websocket_url_invalid;

        public static int ariver_websocket_invalid_sec_ws_accept_resp = R.string.ariver_websocket_invalid_sec_ws_accept_resp;

        public static int ariver_websocket_server_spec_sec_ws_proto_not_req = R.string.ariver_websocket_server_spec_sec_ws_proto_not_req;

        public static int ariver_websocket_already_connected = R.string.ariver_websocket_already_connected;

        public static int ariver_websocket_url_empty = R.string.ariver_websocket_url_empty;

        public static int ariver_websocket_connection_timeout = R.string.ariver_websocket_connection_timeout;

        public static int ariver_websocket_unknow_error = R.string.ariver_websocket_unknow_error;

        public static int ariver_websocket_cannot_send_until_connection_is_open = R.string.ariver_websocket_cannot_send_until_connection_is_open;

        public static int ariver_websocket_unable_alloc_mem_to_read = R.string.ariver_websocket_unable_alloc_mem_to_read;

        public static int ariver_websocket_not_wss = R.string.ariver_websocket_not_wss;

        public static int ariver_websocket_ssl_handshake_error = R.string.ariver_websocket_ssl_handshake_error;

        public static int ariver_websocket_error_writing_to_stream = R.string.ariver_websocket_error_writing_to_stream;

        public static int ariver_websocket_placeholder = R.string.ariver_websocket_placeholder;

    }

    /**
     * Four fragment transition animation ids, passed wherever a transition takes animation
     * resource ids.
     */
    public static final class anim {
        public static int ariver_fragment_translate_in_right_default = R.anim.ariver_fragment_translate_in_right_default;
        public static int ariver_fragment_translate_out_left_default = R.anim.ariver_fragment_translate_out_left_default;

        public static int ariver_fragment_translate_in_left_default = R.anim.ariver_fragment_translate_in_left_default;
        public static int ariver_fragment_translate_out_right_default = R.anim.ariver_fragment_translate_out_right_default;
    }

    /**
     * A single raw resource id; its bytes are read by whoever opens this id through Android's
     * Resources.
     */
    public static final class raw {
        public static int rvtools_inject_js = R.raw.rvtools_inject_js;
    }
}
