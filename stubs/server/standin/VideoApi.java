// Part of the stand-in server (see StandInServer): the Video endpoints.
package standin;

class VideoApi {
    static void register(StandInServer server) {
    }
}
