// Part of the stand-in server (see StandInServer): the Exam endpoints.
package standin;

class ExamApi {
    static void register(StandInServer server) {
    }
}
