package com.seltezo.sdk.domain;

/**
 * One gift of getGiftList.php; nothing reads a field of it.
 */
public class GameGiftItem {
}
