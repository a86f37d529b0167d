/*
 * Stand-in for the game's native engine (libownlibxml, libownengine and libnative-lib), which is a
 * whole engine and renderer holding the game's own logic and is not rebuilt here. The build
 * compiles this one file under the three library names; each JNI method that the Java code
 * declares is defined and does nothing.
 */
#include <jni.h>

#define STUB(cls, name, ...) \
    JNIEXPORT void JNICALL Java_com_dratatec_##cls##_##name(JNIEnv *env, jobject self, ##__VA_ARGS__) {}

/* navatd.MainActivity */
STUB(navatd_MainActivity, backPressed)
STUB(navatd_MainActivity, onTextBoxReturnValue, jstring s)
STUB(navatd_MainActivity, paused)
STUB(navatd_MainActivity, resumed)

/* navatd.MainGame */
STUB(navatd_MainGame, main)
STUB(navatd_MainGame, onTouchBegin, jint id, jint x, jint y)
STUB(navatd_MainGame, onTouchCancelled, jint id, jint x, jint y)
STUB(navatd_MainGame, onTouchDragged, jint id, jint x, jint y)
STUB(navatd_MainGame, onTouchEnded, jint id, jint x, jint y)
STUB(navatd_MainGame, showPopUpPermissionGagal)
STUB(navatd_MainGame, showPopUpSettings)

/* ownengine.OwnActivity */
STUB(ownengine_OwnActivity, loadJNIHelper, jobject activity)

/* ownengine.OwnGameController */
STUB(ownengine_OwnGameController, finishLoadOneImageAtlas, jint id, jobjectArray buff)
STUB(ownengine_OwnGameController, finishLoadAllImageAtlas, jint max)
STUB(ownengine_OwnGameController, finishLoadAtlas, jint id, jobjectArray nameLen, jobjectArray numParsing)
STUB(ownengine_OwnGameController, onSurfaceChanged, jint w, jint h, jfloatArray p, jfloatArray pv)
STUB(ownengine_OwnGameController, onSurfaceCreated, jfloatArray v, jint w, jint h)
STUB(ownengine_OwnGameController, glPaused)
STUB(ownengine_OwnGameController, glResume, jfloat delta)
STUB(ownengine_OwnGameController, setBesarCanvas, jint w, jint h)
STUB(ownengine_OwnGameController, setScreenDifference, jint d)

/* ownengine.Helper */
STUB(ownengine_Helper, onSuccessSaveImage)

/* ownengine.OwnUtilities */
STUB(ownengine_OwnUtilities, onSuccessDownloadImage, jstring url, jobjectArray buff)
STUB(ownengine_OwnUtilities, onSuccessDownloadImage2, jstring url, jobjectArray buff)
STUB(ownengine_OwnUtilities, onSuccessDownloadImage3, jstring url, jobjectArray buff)
STUB(ownengine_OwnUtilities, onFailedDownloadImage)
STUB(ownengine_OwnUtilities, onFailedDownloadImage2, jstring url)
STUB(ownengine_OwnUtilities, onFailedDownloadImage3, jstring url)

/* ownengine.sdk.ownconnectsdk.OwnConWrapper */
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onSuccessUserCode, jstring r)
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onFailedUserCode, jstring r)
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onSuccessLogin, jstring r)
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onFailedLogin, jstring r)
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onSuccessSetName, jstring r)
STUB(ownengine_sdk_ownconnectsdk_OwnConWrapper, onFailedSetName, jstring r)

/* ownengine.sdk.playservice.PlayServiceManager */
STUB(ownengine_sdk_playservice_PlayServiceManager, onLoadCloudFinish, jstring r)
STUB(ownengine_sdk_playservice_PlayServiceManager, callListenerFinishLogin)
STUB(ownengine_sdk_playservice_PlayServiceManager, callListenerFailedLogin)

/* ownengine.sdk.iap.IAPManager */
STUB(ownengine_sdk_iap_IAPManager, IAPDataFinish, jstring sku, jstring earnings)
STUB(ownengine_sdk_iap_IAPManager, IAPDataBought)
