/*
 * Single entry point that runs a share; each implementation chooses the channel.
 */
package app.core.share.action;

public interface ShareAction {
    void share();
}
