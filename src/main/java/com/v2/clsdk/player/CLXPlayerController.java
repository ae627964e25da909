package com.v2.clsdk.player;

/**
 * The player as its user holds it: the controller's calls go to CLXPlayerControllerImpl, the
 * play and fisheye controls to the current CLXPlayer (see CLXPlayerProxyHandler).
 */
public interface CLXPlayerController extends CLXPlayerControllerInterface, CLXPlayerInterface, CLXFishEyePlayerInterface {
}
