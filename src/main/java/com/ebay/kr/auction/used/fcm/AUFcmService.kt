package com.ebay.kr.auction.used.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ebay.kr.auction.used.R
import com.ebay.kr.auction.used.common.AuctionUsedOpenAPI
import com.ebay.kr.auction.used.settings.SettingHelper
import com.ebay.kr.auction.used.settings.SettingsHelper
import com.ebay.kr.auction.used.settings.SignInHelper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AUFcmService : FirebaseMessagingService() {

    val TAG = "AUFcmService"

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is saved and registered only if it equals the current instance-ID token, so a
        // callback carrying an outdated token changes nothing.
        FcmApp.INSTANCE.getInstance().instanceId.addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult) {
                if (token == instanceIdResult.token){
                    SettingsHelper.getInstance(this@AUFcmService).fcmToken = instanceIdResult.token
                    FcmRegisterer.register(this@AUFcmService, token)
                }
            }
        })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Any message from a sender other than the configured sender ID is dropped without a
        // notification.
        if (remoteMessage.data == null || remoteMessage.from != FcmApp.INSTANCE.getSenderId()){
            return
        }

        val context = this
        // A null or empty ticket ends handling, and so does an expiry time that is not later than
        // the current epoch milliseconds.
        SettingHelper.getInstance(context).encryptedTicket?.let { encryptedTicket ->
            if (encryptedTicket == "") return
            SettingHelper.getInstance(context).ticketExpireTime.let { ticketExpireTime ->
                if (System.currentTimeMillis() < ticketExpireTime){
                    // isReceived is written by FcmRegisterer.register from the server's receive
                    // settings, and false suppresses every notification.
                    SettingsHelper.getInstance(context).isReceived.let {
                        if (it){
                            SettingHelper.getInstance(context).encryptedTicket.let {
                                AuctionUsedOpenAPI.initTicket(it)
                                SignInHelper.getInstance().setSignInNew("", it)
                                remoteMessage.data.let {
                                    generateNotification(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val CHANNEL_ID = "au_push_message"
    val CHANNEL_NAME = "au_push_channel"

    private fun generateNotification(data: Map<String, String>){
        val context = this

        val title = data["title"] ?: ""

        val body = data["msg"] ?: ""

        val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val code = data["code"] ?: ""
        // The keyword is the body text before the first " 상품 " marker, or empty when the marker is
        // absent.
        val keyword = keywordPickOut(body)

        val urlOrigin = "auctionused://push?code=$code&keyword=$keyword"
        val uri = Uri.parse(urlOrigin)
        // Masking keeps the low 28 bits, which always fit in a positive Int. Distinct request
        // codes stop FLAG_UPDATE_CURRENT from replacing an earlier notification's intent.
        val uniqueInt = (System.currentTimeMillis() and 0xfffffff).toInt()

        val pendingIntent = Intent(Intent.ACTION_VIEW, uri).let {
            PendingIntent.getActivity(context, uniqueInt, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setContentTitle(title)
            setContentText(body)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            setSmallIcon(R.drawable.icon_noti)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setColor(ContextCompat.getColor(applicationContext, R.color.main_theme))
        }

        // From Android O a notification needs its channel to exist before notify, so the channel
        // is created on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val notification = builder.build()

        // Every notification uses the same ID, so each new push replaces the one still shown.
        manager.notify(R.string.app_name, notification)
    }
}
