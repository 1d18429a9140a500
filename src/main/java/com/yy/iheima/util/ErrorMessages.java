/*
 * Maps an integer error code to a localized message from the app's string resources through one
 * chain of equality tests, falling back to a generic default message for any code that is not
 * listed.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.mosaic.R;

public final class ErrorMessages {

	/***
	 * get the error message of error code
	 * @param context app or activity context
	 * @param error_code  the error code
	 * @return  the error message
	 */
	public static String getErrorMessage(Context context, int error_code) {
		// The empty initial value is never returned, because every branch below assigns a resource
		// string, including the final else.
		String errorMessage = "";

		// Codes 0 and 200 both resolve to the same message.
		if (200 == error_code || 0 == error_code) {
			errorMessage = context.getString(R.string.yy_public_error_200);
		} else if (2 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_ip_has_been);
		} else if (3 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_password_invalid);
		} else if (4 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_password_enpowerment);
		} else if (5 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_client_inner);
		} else if (6 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_client_deprecated);
		} else if (8 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_connection_blacklist);
		} else if (10 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_key_error);
		} else if (11 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_version_error);
		} else if (13 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_phone_locked);
		} else if (14 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_phone_has_been);
		} else if (15 == error_code) {
			// Code 15 takes its text from the invite screen's success string rather than from a
			// core error string.
			errorMessage = context.getString(R.string.yy_invite_activity_invite_success);
		} else if (16 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_rispone_error);
		} else if (17 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_connect_to_server);
		} else if (18 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_generate_sms_code);
		} else if (453 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_sms_code_error);
		} else if (19 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_system_inner);
		} else if (531 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_sms_send_too_many);
		} else if (404 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_email_not_exist);
		} else if (532 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_email_exit);
		} else if (533 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_send_token_error);
		} else if (21 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_generate_session);
		} else if (28 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_token_error);
		} else if (23 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_get_msg_failed);
		} else if (24 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_send_vl);
		} else if (25 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_sms_send_too_many);
		} else if (521 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_login_error_opposite_workstation);
		} else if (524 == error_code) {
			errorMessage = context.getString(R.string.yy_core_error_email_already_bind);
		} else{ 
			errorMessage = context.getString(R.string.yy_public_error_default);
		}
		return errorMessage;
	}

}
