/*
 * Wraps Google Sign-In and Play Games services for the game: signing in, showing leaderboard and
 * achievement screens, unlocking and scoring, and reading and writing snapshot cloud saves, with
 * results reported to native code. Score, achievement and save calls first check
 * isGoogleAccountConnected. The screen openers instead record a pending request in toLeaderboard,
 * toAchievement or toCloudSave and start tryConnect, and onSuccessSignIn replays that request once
 * an account arrives. Interactive sign-in and the save picker report back only through
 * handleOnActivityResult. Network lookups and save I/O start on new threads, while dialogs are
 * shown on the UI thread.
 */
package com.dratatec.ownengine.sdk.playservice;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dratatec.ownengine.OwnActivity;

import java.net.InetAddress;

@Keep
public class PlayServiceManager {
	public native void onLoadCloudFinish(String result);
	public native void callListenerFinishLogin();
	public native void callListenerFailedLogin();
	/**
	 * Replaced on each Initialize call; getInstance returns null before the first one.
	 */
	private static PlayServiceManager Instance;
	/**
	 * Shared by the interactive sign-in intent and the resolution flow, so both results land in
	 * the same case of handleOnActivityResult.
	 */
	public final static int RC_SIGN_IN = 9001;
	private OwnActivity activity;
	private GoogleSignInOptions signInOptions;
	private GoogleSignInClient googleSignInClient;
	private GoogleSignInAccount googleAccount;	
	/**
	 * Set by onSuccessSignIn and cleared only when a sign-out completes; the score, achievement
	 * and save calls are gated on it.
	 */
	private boolean isGoogleAccountConnected;
	private boolean disconnected;
	private String theCloudData;
	private long lastConnectTimeSave;
	private long lastConnectTimeLeaderboard;
	/**
	 * Pending-request flags: set when a screen is asked for before sign-in, consumed by
	 * onSuccessSignIn, and all cleared when sign-in fails.
	 */
	private boolean toLeaderboard;
	private boolean toAchievement;
	private boolean toCloudSave;
	private static long TIME_LIMIT = 60; //dalam detik
	/**
	 * Read only in showMessageError, to choose which message its default case shows.
	 */
	private String mySignature;
	private String uploadSignature;
	
	public static void Initialize(OwnActivity activity, GoogleSignInOptions gso){
		Instance=new PlayServiceManager(activity, gso);
	}
	private PlayServiceManager(OwnActivity activity, GoogleSignInOptions signInOptions){
		googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
		this.signInOptions =  signInOptions;
		this.activity = activity;
		isGoogleAccountConnected = false;
		disconnected = false;
		// The save timestamp starts at construction, so syncCloudSave does nothing until
		// TIME_LIMIT seconds after Initialize.
		lastConnectTimeSave = SystemClock.elapsedRealtime();
		lastConnectTimeLeaderboard = SystemClock.elapsedRealtime();
		mySignature = "";
		uploadSignature = "";
	}
	public static PlayServiceManager getInstance(){return Instance;}
	private boolean isSignedIn() {
	    return GoogleSignIn.getLastSignedInAccount(activity) != null;
	}
	private void normalSignIn(){
		Intent signInIntent = googleSignInClient.getSignInIntent();
		activity.startActivityForResult(signInIntent, RC_SIGN_IN);
	} 
	
	private void onSuccessSignIn(GoogleSignInAccount account){
		// A null account counts as a failed login. Otherwise the flags are checked in the order
		// leaderboard, achievement, cloud save; only the first set one is cleared and replayed,
		// and finish-login is reported only when none was pending. A pending leaderboard always
		// replays the all-leaderboards screen, even if the request named one board.
		if(account == null){
			callListenerFailedLogin();
		}
		else{
			this.googleAccount = account;
			disconnected = false;
			isGoogleAccountConnected = true;
			if(toLeaderboard){
				toLeaderboard = false;
				openLeaderboard();
			}
			else if(toAchievement){
				toAchievement=false;
				openAchievement();
				
			}
			else if(toCloudSave){
				toCloudSave=false;
				openLoadCloudData();
			}
			else{
				callListenerFinishLogin();
			}
		}	
	}
	public void setSignatures(String mine, String upload){
		mySignature = mine;
		uploadSignature = upload;
	}
	private void showMessageError(final int statusCode){
		String tulisan;
		// Codes 7 and 26506 share the connection message, and cekInternetConnection also passes 7
		// when offline. Any other code shows the store message when the two signatures differ, and
		// otherwise a message that contains the code.
		switch (statusCode) {
	        case 12501:
	        		tulisan="Sign in process terminated by user. Please try again later.";
	        	break;
	        case 7:
	        		tulisan = "There was an issue with the Sign In Process.\nPlease try again with stronger internet connection.";
	        	break;
	        case 26506:
	        		tulisan = "There was an issue with the Sign In Process.\nPlease try again with stronger internet connection.";
	        	break;
	        default:
	        	if(mySignature.compareTo(uploadSignature) != 0)
	        		tulisan = "This game is not downloaded from Play Store.\nPlease download from Play Store to enable Google Sign and Cloud Save feature.";
	        	else
	        		tulisan = "Can't sign in. Error code: " + statusCode + "\n\nPlease take screenshot of this message and send this message to support@studio.example for further help.";
		        break;
	    }
			
		final String tulisan2 = tulisan;
		// The dialog is built on the UI thread because this method is reached from the background
		// thread started in cekInternetConnection.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
				.setMessage(tulisan2)
				.setNeutralButton(android.R.string.ok, null)
				.show();	
			}
		});
	}
	public void cekInternetConnection(final int statusCode){
		// The host lookup in isInternetAvailable is network I/O, which Android does not allow on
		// the main thread, so it runs on its own thread. When offline, the real status code is
		// replaced by 7.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				if(isInternetAvailable())
					showMessageError(statusCode);
				else
					showMessageError(7);
			}
		});
		t.start();		
	}
	
		/**
		 * Once set, later sign-in failures skip the resolution attempt; nothing in this class sets
		 * it back to false.
		 */
		boolean fromResolution = false;
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case RC_SIGN_IN:
			try {
				// getResult throws ApiException when sign-in failed, which routes errors into the
				// catch block; on success the account goes to onSuccessSignIn.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onSuccessSignIn(account);
			} 
			catch (ApiException exception) {
				if(exception.getStatus().hasResolution() && !fromResolution){
					try {
						fromResolution = true;
						// The resolution screen uses the same request code, so its result comes
						// back to this case a second time.
						exception.getStatus().startResolutionForResult(activity, RC_SIGN_IN);
						Log.d("SIGN_IN", "TRYING RESOLUTION");
					}
					catch(IntentSender.SendIntentException e){
						Log.d("SIGN_IN", "FAILED TO RESOLUTION");
						cekInternetConnection(exception.getStatusCode());
						// A pending leaderboard, achievement or cloud request is dropped, and the
						// failed-login callback fires.
						toLeaderboard = false;
						toAchievement = false;
						toCloudSave = false;
						callListenerFailedLogin();
					}
				}
				else{
					Log.d("SIGN_IN", "NO RESOLUTION: " + exception.getStatusCode());
					cekInternetConnection(exception.getStatusCode());
					toLeaderboard = false;
					toAchievement = false;
					toCloudSave = false;
					callListenerFailedLogin();
				}
			}
		break;
			
		// Result of the save picker opened by openLoadCloudData. A chosen snapshot is loaded by
		// its unique name, and no data or no selection reports an empty string to native code.
		// Screens started with 8999 have no case here.
		case 9009:
			
		if(data != null){
			if(data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)){
	            SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
	            String currentSaveName = snapshotMetadata.getUniqueName();
	            loadCloudSave(currentSaveName);
			}
			else{
				onLoadCloudFinish("");
			}
		}
		else{
			onLoadCloudFinish("");
		}
			
		break;
		

		}
	}
	public void disconnect(){
		// The flags change only when the sign-out task completes, so calls made in between still
		// see a connected account.
		googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				isGoogleAccountConnected = false;
				disconnected = true;
			}
		});
	}
	public void tryConnect(){
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity); 
		// A cached account that holds every requested scope is used without any UI. Otherwise a
		// silent sign-in is tried, and if it fails the interactive intent is launched, whose
		// result arrives in handleOnActivityResult.
		if (account != null && GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())){
			onSuccessSignIn(account);
		}
		else{
			googleSignInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(Task<GoogleSignInAccount> task) {
					if(task != null){
						if (task.isSuccessful()){
							onSuccessSignIn(task.getResult());
						}
						else{
							normalSignIn();
						}
					}
					else{
						normalSignIn();
					}
				}
			});
		}		
	}
	
	public void unlockAchievement(String id){
		if(isGoogleAccountConnected){
			// Like submitScoreToLeaderboard, this drops the call when no account is connected;
			// neither method keeps it for a later sign-in.
			Games.getAchievementsClient(activity, googleAccount).unlock(id);
		}
	}	
	public void openLeaderboard(String id){
		if(isGoogleAccountConnected){
			Games.getLeaderboardsClient(activity, googleAccount).getLeaderboardIntent(id)
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent i) {
					activity.startActivityForResult(i, 8999);
				}
			});
		}
		else{
			// Leaves toCloudSave as it was. When tryConnect finds a cached account it calls
			// onSuccessSignIn at once, so this request is replayed before the call returns.
			toLeaderboard = true;
			toAchievement = false;
			tryConnect();
		}
	}
	public void openLeaderboard(){
		if(isGoogleAccountConnected){
			Games.getLeaderboardsClient(activity, googleAccount).getAllLeaderboardsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent i) 
				{
					activity.startActivityForResult(i, 8999);
				}
			});
		}
		else{
			toLeaderboard = true;
			toAchievement = false;
			tryConnect();
		}
	}
	public void openAchievement(){		
		if(isGoogleAccountConnected){
			Games.getAchievementsClient(activity, googleAccount).getAchievementsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent i) {
					activity.startActivityForResult(i, 8999);
				}
			});
		}
		else{
			toAchievement = true;
			toLeaderboard = false;
			tryConnect();
		}	
	}
	public void loadCloudSave(final String saveName){
		if(isGoogleAccountConnected){			
			// The thread only starts the open task; reading and closing happen in the
			// continuation, and the result is delivered by the completion listener.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, googleAccount);
					Task<SnapshotsClient.DataOrConflict<Snapshot>> task = 
							snapshotsClient.open(saveName, true, 3);
	
						task.addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
						@Override
						public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
						}
					});
	
						task.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
						@Override
						public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
							Snapshot snapshot;
	
							try {
								// On a conflict, the conflicting snapshot's contents are read
								// instead of the stored data. Either way the snapshot is discarded
								// without committing once it has been read, and any error yields
								// null.
								if (task.getResult().isConflict()) {
									snapshot = task.getResult().getConflict().getSnapshot();
								} else {
									snapshot = task.getResult().getData();
								}
	
								byte[] contents = snapshot.getSnapshotContents().readFully();
								snapshotsClient.discardAndClose(snapshot);
								return contents;
							}
							catch (Exception e) {
								e.printStackTrace();
							}
	
							return null;
						}
					}).addOnCompleteListener(new OnCompleteListener<byte[]>() {
						@Override
						public void onComplete(Task<byte[]> task) {
							//Ini untuk Save Data
							try {
								// A null result, a failed task or a decode error each report an
								// empty string, so native code still gets an answer when a load
								// fails.
								if(task.getResult() != null){
									theCloudData = new String(task.getResult(), "UTF-8");
									onLoadCloudFinish(theCloudData);
								}
								else{
									onLoadCloudFinish("");
								}
							} 
							catch (Exception e) {
								onLoadCloudFinish("");
								e.printStackTrace();
							}
								
						}
					});
				}
			});
			t.start();
		}
	}
	
	public void syncCloudSave(final String namaFile, final String dataSave, final String desc){
		if(!isGoogleAccountConnected)
			return;		
		// With TIME_LIMIT 60 and the last sync 45000 ms ago, connectDiff is 45, so the call
		// returns without saving or moving the timestamp. At 61000 ms it is 61, the timestamp is
		// reset and the write goes ahead. Dropped calls are not retried.
		long connectDiff = (SystemClock.elapsedRealtime() - lastConnectTimeSave);
		connectDiff = connectDiff/1000;
		if(connectDiff < TIME_LIMIT)
			return;		
		// The timestamp is taken before the write is attempted, so a failed write still blocks
		// syncing for the next TIME_LIMIT seconds.
		lastConnectTimeSave = SystemClock.elapsedRealtime();		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if(isGoogleAccountConnected){
					try {
						final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, googleAccount);
						Task <SnapshotsClient.DataOrConflict<Snapshot>> tsk = snapshotsClient.open(namaFile, true);							
						// No callback reports the outcome of a sync; an exception in this listener
						// or in the outer try ends it without notice.
						tsk.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
							@Override
							public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
								if(task == null)
									return;
								try {
									// The new data wins in both branches: a conflict is resolved with
									// it, otherwise it is written over the snapshot and committed,
									// each with the given description.
									if (task.getResult().isConflict()){
										SnapshotsClient.SnapshotConflict conflict = task.getResult().getConflict();
										Snapshot snapshot = conflict.getSnapshot();
										conflict.getResolutionSnapshotContents().writeBytes(dataSave.getBytes());
										SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
										builder.setDescription(desc);
										SnapshotMetadataChange newSnapshot = builder.build();
										snapshotsClient.resolveConflict(conflict.getConflictId(), snapshot.getMetadata().getSnapshotId(), newSnapshot, conflict.getResolutionSnapshotContents());
									}
									else{
										Snapshot snapshot = task.getResult().getData();
										snapshot.getSnapshotContents().writeBytes(dataSave.getBytes());
										SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
										builder.setDescription(desc);
										SnapshotMetadataChange newSnapshot = builder.build();
										snapshotsClient.commitAndClose(snapshot, newSnapshot);
									}
								}
								catch(Exception e) 
								{ 
								
								}
							}
						});							
					}
					catch (Exception e){	
							
					}
				}
			}
		});
		t.start();
	}
	public void openLoadCloudData(){
		if(isGoogleAccountConnected){
			SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, googleAccount);
			// Shows a picker titled "Save Data" with adding and deleting turned off and at most
			// one snapshot; its result returns under request code 9009.
			snapshotsClient.getSelectSnapshotIntent("Save Data", false, false, 1).addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					activity.startActivityForResult(intent, 9009);
				}
			});
		}		
		else{
			// Unlike the leaderboard and achievement openers, this clears both other flags, so the
			// cloud request is the one replayed.
			toCloudSave = true;
			toLeaderboard = false;
			toAchievement = false;
			tryConnect();
		}
	}
	public void submitScoreToLeaderboard(String id, long score){
		if(isGoogleAccountConnected){
			Games.getLeaderboardsClient(activity, googleAccount).submitScore(id, score);
		}
	}
	public boolean isInternetAvailable(){
		boolean isOnline = false;
		try {
			// Online means the host name resolved; any exception from the lookup, such as an
			// unknown host, counts as offline.
			InetAddress ipAddr = InetAddress.getByName("google.com");
			isOnline = !ipAddr.equals("");
		}
		catch (Exception e) 
		{
			isOnline = false;
		}
		return isOnline;
	}
	/**
	 * Holds the last decoded cloud load; it is null until one succeeds and is not cleared when a
	 * later load fails.
	 */
	public String getTheCloudData(){
		return theCloudData;
	}	
	public boolean isGoogleAccountConnected(){
		return isGoogleAccountConnected;
	}
	public String getName(){
		if(isGoogleAccountConnected()){
			// Returns the account's id string, not a display name, or an empty string when not
			// connected.
			return googleAccount.getId();
		}
		else{
			return "";
		}
	}
	public SnapshotsClient getSnapshotClient(){
		SnapshotsClient snapclient = Games.getSnapshotsClient(activity, googleAccount);
		return snapclient;
	}
}
