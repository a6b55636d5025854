package com.seltezo.sdk.domain;

/**
 * The game's detail from getGameDetail.php; nothing reads a field of it.
 */
public class GameDetail {
}
