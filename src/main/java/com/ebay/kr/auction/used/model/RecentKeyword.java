/*
 * A recent search keyword row with its date text and rank, which can show the date as month and
 * day.
 */
package com.ebay.kr.auction.used.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecentKeyword extends com.ebay.kr.base.data.ListPage {

    public String keyword;
    public String date;
    public int rank;

    public RecentKeyword(String keyword, String date, int rank) {
        this.rank = rank;
        this.keyword = keyword;
        this.date = date;
    }

    public String getKeyword() { return keyword; }

    /**
     * Parses date as yyyy-MM-dd HH:mm:ss and formats it as MM.dd; if parsing fails the stack trace
     * is printed and the raw date text is returned.
     */
    public String getFormattedDate() {
        String formattedDate = date;

        try {
            SimpleDateFormat dummyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = dummyDateFormat.parse(date);


            SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
            formattedDate = dateFormat.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
