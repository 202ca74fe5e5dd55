package com.elrazo.swipecard;

/**
 * Callbacks from an audio card reader.
 */
public interface StatusListener {
    void onPlugin();

    void onPlugout();

    void onError(int errorCode);

    /**
     * The card number read by a swipe.
     */
    void onCardNum(String cardNo);

    /**
     * The encrypted track data of the swipe.
     */
    void onCardData(byte[] cardData);

    /**
     * Gives the card number and cardInfo together in one call.
     */
    void onCardInfo(String cardNo, byte[] cardInfo);
}
