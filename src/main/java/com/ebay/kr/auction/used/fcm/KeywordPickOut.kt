package com.ebay.kr.auction.used.fcm

//알림 메시지에서 키워드만 떼서 보내기 위한 추출 함수. " 상품 " 이전까지의 단어를 떼서 보냄.
fun keywordPickOut(msg: String): String{
    // Example: "shoes 상품 sold" gives "shoes"; text without the marker gives "".
    val marker = " 상품 "

    return if (msg.isNotEmpty()){
        if (msg.contains(marker)){
            msg.substring(0, msg.indexOf(marker))
        }else{
            ""
        }
    }else{
        ""
    }
}
