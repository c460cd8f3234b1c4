/*
 * Mirrors resource ids from the module's R class into nested classes grouped by resource type, so
 * trace-debug code can reach raw files, strings, a layout, a drawable, view ids, a dimension,
 * colors and animations through one holder. Each field is a static but non-final int copied from R
 * when its nested class is first initialized. Because the copies are not final, code that reads
 * them gets the value at run time instead of having it inlined as a compile-time constant. The
 * nested classes are independent, so touching one does not initialize the others.
 */
package com.alibaba.ariver.tracedebug;

import com.alibaba.ariver.R;

public final class TraceDebugResourceIds {

    /**
     * Ids of four raw resources; a renamed or removed entry in R makes this class fail to compile
     * rather than fail at run time.
     */
    public static final class raw {
        public static int dom_size = R.raw.dom_size;
        public static int dom_structure = R.raw.dom_structure;
        public static int images = R.raw.images;
        public static int single_image = R.raw.single_image;
    }

    public static final class string {

        /**
         * String ids in groups by prefix: a storage-permission error and the app name, engine API
         * authorization errors, websocket errors, tiny prompts and trace-debug connection texts.
         */
        public static int api_error_no_storage_permission = R.string.api_error_no_storage_permission;

        public static int app_name = R.string.app_name;

        public static int ariver_engine_api_authorization_error = R.string.ariver_engine_api_authorization_error;

        public static int ariver_engine_api_forbidden_error = R.string.ariver_engine_api_forbidden_error;

        public static int ariver_engine_api_user_not_grant = R.string.ariver_engine_api_user_not_grant;

        /**
         * Thirteen websocket message ids follow, from an already open connection through a
         * timeout, an SSL handshake error and an empty or invalid URL.
         */
        public static int ariver_websocket_already_connected = R.string.ariver_websocket_already_connected;

        public static int ariver_websocket_cannot_send_until_connection_is_open = R.string.ariver_websocket_cannot_send_until_connection_is_open;

        public static int ariver_websocket_connection_timeout = R.string.ariver_websocket_connection_timeout;

        public static int ariver_websocket_error_writing_to_stream = R.string.ariver_websocket_error_writing_to_stream;

        public static int ariver_websocket_invalid_sec_ws_accept_resp = R.string.ariver_websocket_invalid_sec_ws_accept_resp;

        public static int ariver_websocket_not_wss = R.string.ariver_websocket_not_wss;

        public static int ariver_websocket_placeholder = R.string.ariver_websocket_placeholder;

        public static int ariver_websocket_server_spec_sec_ws_proto_not_req = R.string.ariver_websocket_server_spec_sec_ws_proto_not_req;

        public static int ariver_websocket_ssl_handshake_error = R.string.ariver_websocket_ssl_handshake_error;

        public static int ariver_websocket_unable_alloc_mem_to_read = R.string.ariver_websocket_unable_alloc_mem_to_read;

        public static int ariver_websocket_unknow_error = R.string.ariver_websocket_unknow_error;

        public static int ariver_websocket_url_empty = R.string.ariver_websocket_url_empty;

        public static int ariver_websocket_url_invalid = R.string.ariver_websocket_url_invalid;

        public static int tiny_apologize_for_the_delay = R.string.tiny_apologize_for_the_delay;

        public static int tiny_being_init_authorization_panel = R.string.tiny_being_init_authorization_panel;

        /**
         * Eight permission-request prompts, one per permission kind named in the suffix.
         */
        public static int tiny_request_bluetooth_permission = R.string.tiny_request_bluetooth_permission;

        public static int tiny_request_camera_permission = R.string.tiny_request_camera_permission;

        public static int tiny_request_clipboard_permission = R.string.tiny_request_clipboard_permission;

        public static int tiny_request_contact_permission = R.string.tiny_request_contact_permission;

        public static int tiny_request_location_permission = R.string.tiny_request_location_permission;

        public static int tiny_request_maincity_permission = R.string.tiny_request_maincity_permission;

        public static int tiny_request_photo_permission = R.string.tiny_request_photo_permission;

        public static int tiny_request_record_permission = R.string.tiny_request_record_permission;

        public static int tiny_server_busy_error = R.string.tiny_server_busy_error;

        /**
         * Ten connection-state texts: a plain set with connecting, connected, interrupted and
         * disconnected, plus experience and network sets that each lack a connecting entry.
         */
        public static int tiny_trace_debug_connect_interrupt = R.string.tiny_trace_debug_connect_interrupt;

        public static int tiny_trace_debug_connected = R.string.tiny_trace_debug_connected;

        public static int tiny_trace_debug_connecting = R.string.tiny_trace_debug_connecting;

        public static int tiny_trace_debug_disconnected = R.string.tiny_trace_debug_disconnected;

        public static int tiny_trace_debug_experience_connect_interrupt = R.string.tiny_trace_debug_experience_connect_interrupt;

        public static int tiny_trace_debug_experience_connected = R.string.tiny_trace_debug_experience_connected;

        public static int tiny_trace_debug_experience_disconnected = R.string.tiny_trace_debug_experience_disconnected;

        public static int tiny_trace_debug_network_connect_interrupt = R.string.tiny_trace_debug_network_connect_interrupt;

        public static int tiny_trace_debug_network_connected = R.string.tiny_trace_debug_network_connected;

        public static int tiny_trace_debug_network_disconnected = R.string.tiny_trace_debug_network_disconnected;

        public static int tiny_user_cancel_authorization = R.string.tiny_user_cancel_authorization;

        /**
         * Label id for the exit action, kept apart from the exit button's drawable and color ids
         * below.
         */
        public static int trace_debug_exit = R.string.trace_debug_exit;

    }

    public static final class layout {

        /**
         * The only layout id held here.
         */
        public static int trace_debug_modal = R.layout.trace_debug_modal;

    }

    public static final class drawable {

        public static int trace_debug_exit_btn_bg = R.drawable.trace_debug_exit_btn_bg;

    }

    public static final class id {

        /**
         * View ids read from R.id; nothing in this holder ties them to the layout above.
         */
        public static int remote_debug_exit = R.id.remote_debug_exit;

        public static int remote_debug_text = R.id.remote_debug_text;

    }

    public static final class dimen {

        /**
         * Title bar height, the sole dimen entry.
         */
        public static int ariver_title_height = R.dimen.ariver_title_height;

    }

    public static final class color {

        /**
         * Four color ids: two console colors and two for the trace-debug modal background and exit
         * button.
         */
        public static int console_container_background = R.color.console_container_background;

        public static int console_toggle_button_background = R.color.console_toggle_button_background;

        public static int default_trace_debug_modal_bg_color = R.color.default_trace_debug_modal_bg_color;

        public static int trace_debug_state_exit_button_color = R.color.trace_debug_state_exit_button_color;

    }

    public static final class anim {

        /**
         * Four fragment slide animations covering in and out transitions toward the left and the
         * right.
         */
        public static int ariver_fragment_translate_in_left_default = R.anim.ariver_fragment_translate_in_left_default;

        public static int ariver_fragment_translate_in_right_default = R.anim.ariver_fragment_translate_in_right_default;

        public static int ariver_fragment_translate_out_left_default = R.anim.ariver_fragment_translate_out_left_default;

        public static int ariver_fragment_translate_out_right_default = R.anim.ariver_fragment_translate_out_right_default;

    }

}
