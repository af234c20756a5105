package com.ebay.kr.auction.used.fcm

import android.content.Context
import androidx.annotation.WorkerThread
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI
import com.ebay.kr.auction.used.common.Util
import com.ebay.kr.auction.used.model.CommunicationReceiveResult
import com.ebay.kr.auction.used.settings.SettingsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//싱글톤.
object FcmRegisterer{
    //로그인 프로세스 이후 액션이 필요한 경우인가 아닌가를 판별.
    var isFromLogin = false
    /**
     * Both flags are read and cleared by the next register call, so they must be set before it
     * runs.
     */
    var isUsePushAlert = false

    //FCM 토큰을 서버에 저장하고, 토큰을 통해서 얻은 푸시 정보를 로컬에 세팅하는 기능.
    fun register(context: Context, _token: String?){
        //토큰이 없으면 패스.
        _token?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                //토큰 저장하고
                setPushServiceMobileInfo(token)
                //토큰 정보로 푸시 정보 바로 받아오고
                val res = AuctionUsedOpenAPI.getCommunicationReceiveType()
                // With a null response every local push setting is turned off and the server is
                // told nothing is received.
                if (res != null){
                    // Right after sign-in with the push alert accepted, receiving is forced on
                    // whatever the server returned.
                    if (isFromLogin){
                        if (isUsePushAlert){
                            res.enabled = true
                        }
                        // The login flags are cleared once used, so later token refreshes keep the
                        // server's own setting.
                        isFromLogin = false
                        isUsePushAlert = false
                    }
                    //세팅 반영.
                    SettingsHelper.getInstance(context).isReceived = res.enabled
                    SettingsHelper.getInstance(context).keywordReceiveType = res.keywordReceiveType
                    SettingsHelper.getInstance(context).resellReceiveType = res.resellReceiveType
                    //서버에도 반영.
                    setCommunicationReceiveType(res.enabled, res.keywordReceiveType, res.resellReceiveType)
                }else{
                    // The local settings are turned off first, so they end up off even if the
                    // server call fails.
                    SettingsHelper.getInstance(context).setAllLocalPushSettingOff()
                    AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", false, "NotReceived", "NotReceived")
                }
            }
        }
    }

    //토큰을 서버에 등록하는 API 콜.
    @WorkerThread
    private fun setPushServiceMobileInfo(token: String){
        // Registered today, with the limit date one year later.
        val registeredDate = Util.getDaysAfterDate(0)
        //limit date is set 1 year after.
        val limitDate = Util.getYearAfterDate(1)

        AuctionUsedOpenAPI.setPushServiceMobileInfo("Android", token, registeredDate, limitDate, "UsedMarketApp")
    }

    //알림 설정을 set하기 위해 사용하는 함수.
    @WorkerThread
    private fun setCommunicationReceiveType(
        isReceived: Boolean,
        keywordReceiveType: String,
        resellReceiveType: String
    ): CommunicationReceiveResult? {
        return AuctionUsedOpenAPI.setCommunicationReceiveType("UsedMarketApp", isReceived, keywordReceiveType, resellReceiveType)
    }

    //토큰 재등록을 위한 토큰 삭제 API.
    fun reRegister(){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Deleting the instance id makes Firebase issue a new token, which arrives through
                // onNewToken and is registered there. Any failure is ignored.
                FcmApp.INSTANCE.getInstance().deleteInstanceId()
            }catch (e: Exception){

            }
        }
    }

    /**
     * usePushAlert defaults to false, so receiving is forced on only when the caller asks for it.
     */
    fun setIsFromLogin(flag: Boolean, usePushAlert: Boolean = false){
        isFromLogin = flag
        this.isUsePushAlert = usePushAlert
    }

}
