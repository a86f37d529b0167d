/*
 * Forwards the account SDK's listener callbacks to native code, so the native side learns the
 * results of user-code, login and player-name requests as strings. Initialize builds the single
 * instance, which registers itself with SDKMethods in four listener roles. The game then calls
 * tryGetUserCode, openLogin or setPlayerName, and the SDK answers through the overridden methods,
 * which pass the text on and turn any JSONArray into its string form. Login state is read from
 * SDKMethods.idUser, where -1 marks no user.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.LoginAndRegisterListener;
import com.dratatec.ownconnectsdk.ReportListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownconnectsdk.SignOffListener;
import com.dratatec.ownconnectsdk.UserCodeListener;
import com.dratatec.ownengine.OwnActivity;

import org.json.JSONArray;

@Keep
public class OwnConWrapper implements UserCodeListener, LoginAndRegisterListener, ReportListener, SignOffListener {
	
	/**
	 * Holds the most recent instance made by Initialize; getInstance hands it out without creating
	 * one.
	 */
	private static OwnConWrapper Instance;
	
	/**
	 * Implemented in native code; each receives one string, either the SDK's text or a JSONArray
	 * rendered by toString.
	 */
	public native void onSuccessUserCode(String result);
	public native void onFailedUserCode(String result);
	public native void onSuccessLogin(String result);
	public native void onFailedLogin(String result);
	public native void onSuccessSetName(String result);
	public native void onFailedSetName(String result);

	/**
	 * Replaces any earlier instance on each call, and registers the new one as the SDK listeners;
	 * getInstance returns null until this runs.
	 */
	public static void Initialize(OwnActivity activity){
		Instance=new OwnConWrapper(activity);
	}
	public static OwnConWrapper getInstance(){return Instance;}
	
	private OwnConWrapper(OwnActivity activity){
		SDKMethods.Initialize(activity);
		SDKMethods.getInstance().setUserCodeListener(this);
		SDKMethods.getInstance().setLoginAndRegisterListener(this);
		SDKMethods.getInstance().setReportListener(this);
		SDKMethods.getInstance().setSignOffListener(this);
	}
	
	public boolean isLogin() {
		// Login state lives in the SDK's static idUser rather than in this class, so this answer
		// depends only on that field.
		return SDKMethods.idUser != -1;
	}
	
	public void tryGetUserCode(String ownGameId){
		// With no user id the code is requested by game id alone; once a user id is set, it is
		// passed along as well.
		if (SDKMethods.idUser == -1){
			SDKMethods.getInstance().getUserCode(ownGameId);
		}
		else{
			SDKMethods.getInstance().getUserCode(ownGameId, SDKMethods.idUser);
		}
	}
	
	public void setPlayerName(String userCode, String playerName, String gameName){
		SDKMethods.getInstance().setPlayerName(userCode, playerName, gameName);
	}
	
	@Override
	public void getUserCodeSuccess(String result) {
		onSuccessUserCode(result);
	}

	@Override
	public void isGetUserCodeFailed(String command) {
		onFailedUserCode(command);
	}

	@Override
	public void isLoginFailed(String command) {
		onFailedLogin(command);
	}

	@Override
	public void isLoginSuccess(JSONArray result) {
		onSuccessLogin(result.toString());
	}

	@Override
	public void isSetPlayerNameFailed(String errorCode, String errorMessage) {
		// Both strings are packed into one JSON array, errorCode first then errorMessage, so the
		// single-string native callback receives them together.
		JSONArray json = new JSONArray();
		json.put(errorCode);
		json.put(errorMessage);
		
		onFailedSetName(json.toString());
	}

	@Override
	public void isSetPlayerNameSuccess(JSONArray result) {
		onSuccessSetName(result.toString());
	}

	@Override
	public void isCheckUserCodeFailed(String command) {
		// A failed user-code check is reported through the native login-failure callback, so
		// native code cannot tell it apart from a failed login.
		onFailedLogin(command);
	}

	public void isupdateUserCodeSuccess(JSONArray result){
	}
	
	public void isupdateUserCodeFailed(String username, String command){
	}
	
	public void openLogin(String email, String ownGameId, String gameName, boolean parentalAdvisory){
		SDKMethods.getInstance().login(email, ownGameId, gameName, parentalAdvisory);
	}
	
	public void print(){
		
	}

	/**
	 * This override and every one after it ignores its event, so registration, activation, ban,
	 * report and sign-off outcomes never reach native code.
	 */
	@Override
	public void isRegisterSuccess(JSONArray arg0) {
		
		
	}

	@Override
	public void isRegisterFailed(String arg0) {
		
		
	}

	@Override
	public void isLoginNotActivated(JSONArray arg0) {
		
		
	}

	@Override
	public void isLoginBanned(JSONArray arg0) {
		
		
	}

	@Override
	public void isSendReportSuccess(JSONArray arg0) {
	}

	@Override
	public void isSendReportFailed(String arg0) {
	}

	@Override
	public void isSignOffSuccess() {
	}

	@Override
	public void isSignOffFailed(String arg0) {
	}
}
