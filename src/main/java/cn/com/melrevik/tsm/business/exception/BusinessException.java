/*
 * Carries a failed trade's reason as an ErrorMessage beside the text passed in, which callers use
 * as a trace. ErrorMessage holds fixed local reasons, each with an id from L001 to L014 and a
 * short description, and instance(code) builds one for an answer code from the platform.
 */
package cn.com.melrevik.tsm.business.exception;

/**
 * A trade that could not be done, with the reason as an ErrorMessage.
 */
public class BusinessException extends Exception {
    /**
     * Set once in the constructor, which does not check it for null.
     */
    private final ErrorMessage errorMsg;

    public BusinessException(String message, ErrorMessage errorMsg) {
        super(message);
        this.errorMsg = errorMsg;
    }

    public ErrorMessage getErrorMsg() {
        return errorMsg;
    }

    /**
     * Reasons: those found on this side, and instance(code) for an answer code of the platform.
     */
    public static final class ErrorMessage {
        public static final ErrorMessage local_app_query_server_fail = new ErrorMessage("L001", "no server for the trade");
        public static final ErrorMessage local_business_apdu_handler_busying = new ErrorMessage("L002", "card channel busy");
        public static final ErrorMessage local_business_apdu_handler_null = new ErrorMessage("L003", "no card channel");
        public static final ErrorMessage local_business_cancel = new ErrorMessage("L004", "cancelled");
        public static final ErrorMessage local_business_init_fail = new ErrorMessage("L005", "not initialised");
        public static final ErrorMessage local_business_no_card_app_type = new ErrorMessage("L006", "unknown card application");
        public static final ErrorMessage local_business_para_error = new ErrorMessage("L007", "bad parameter");
        public static final ErrorMessage local_communication_invalid_response = new ErrorMessage("L008", "invalid answer");
        public static final ErrorMessage local_message_apdu_execute_exception = new ErrorMessage("L009", "APDU failed");
        public static final ErrorMessage local_message_command_data_invaild = new ErrorMessage("L010", "invalid data");
        public static final ErrorMessage local_message_load_config_fail = new ErrorMessage("L011", "no message handler");
        public static final ErrorMessage local_message_message_handle_exception = new ErrorMessage("L012", "message not built");
        public static final ErrorMessage local_message_platform_business_handle_fail = new ErrorMessage("L013", "platform refused");
        public static final ErrorMessage trade_fail = new ErrorMessage("L014", "trade failed");

        private final String id;
        private final String desc;

        /**
         * Private, so the constants and instance are the only ways an ErrorMessage comes to exist.
         */
        private ErrorMessage(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        /**
         * Builds a new object on each call, so two answers with the same code give distinct
         * objects; compare them by getId, not by ==. For code "E1" the id is "E1" and the
         * description "platform answer E1".
         */
        public static ErrorMessage instance(String code) {
            return new ErrorMessage(code, "platform answer " + code);
        }

        /**
         * For a local reason this is one of L001 to L014; for one built by instance it is the
         * platform's code exactly as given.
         */
        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }
}
