// Part of the stand-in server (see StandInServer): the question bank data.db that Init/getData
// links, built once with sqlite-jdbc from a small seed of the stand-in's own (both languages,
// single/multiple/judge questions, two chapters a language, ExamInfo and sysConfig row 1).
package standin;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class Bank {
    private static byte[] bytes;

    // classId, type (1 single, 2 multiple, 3 judge), question, opt1..opt4, answer; one chapter pair a language;
    // a single and a multiple question leave option C empty before D
    private static final String[][] SEED = {
            {"0", "1", "驾驶员连续驾驶不得超过几小时？", "2小时", "4小时", "6小时", "8小时", "B"},
            {"0", "1", "车辆发生故障停车时应首先做什么？", "下车查看", "继续行驶", "", "开启危险报警闪光灯", "D"},
            {"0", "2", "出车前应检查哪些项目？", "轮胎", "灯光", "收音机", "制动", "ABD"},
            {"0", "3", "夜间会车时应改用近光灯。", "正确", "错误", "", "", "A"},
            {"0", "3", "雨天行车可以加速通过积水路段。", "正确", "错误", "", "", "B"},
            {"1", "1", "运输危险货物须持有什么证件？", "驾驶证", "从业资格证", "身份证", "行驶证", "B"},
            {"1", "2", "哪些行为属于违法行为？", "超载", "按规定车道行驶", "", "酒后驾驶", "AD"},
            {"1", "3", "高速公路上可以倒车。", "正确", "错误", "", "", "B"},
    };

    /** The bytes of data.db, built on first use. */
    public static synchronized byte[] bytes() throws Exception {
        if (bytes == null) {
            File file = File.createTempFile("bank", ".db");
            file.delete();
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
                build(db);
            }
            bytes = Files.readAllBytes(file.toPath());
            file.delete();
        }
        return bytes;
    }

    private static void build(Connection db) throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute("CREATE TABLE ExamInfo(id INTEGER PRIMARY KEY, radioNum INTEGER, readioSocre INTEGER,"
                    + " multiNum INTEGER, multiSocre INTEGER, judgeNum INTEGER, judgeScoe INTEGER,"
                    + " scoreLevel INTEGER, timeLen INTEGER, picNum INTEGER)");
            // a paper of 2 x 20 + 1 x 40 + 2 x 10 = 100 points, passed at 60
            st.execute("INSERT INTO ExamInfo VALUES(1, 2, 20, 1, 40, 2, 10, 60, 30, 0)");
            st.execute("CREATE TABLE QuestionClass(id INTEGER PRIMARY KEY, description TEXT, langType INTEGER)");
            st.execute("CREATE TABLE Question(id INTEGER PRIMARY KEY, classId INTEGER, type INTEGER, question TEXT,"
                    + " opt1 TEXT, opt2 TEXT, opt3 TEXT, opt4 TEXT, answer TEXT, imageurl TEXT, langType INTEGER)");
            st.execute("CREATE TABLE sysConfig(id INTEGER PRIMARY KEY, value TEXT, remark TEXT, param TEXT)");
            // value "1" with param "0": the course list's plain play screen
            st.execute("INSERT INTO sysConfig VALUES(1, '1', '', '0')");
        }
        String[][] chapters = {{"道路运输法规", "安全行车常识"}, {"语言二 道路运输法规", "语言二 安全行车常识"}};
        try (PreparedStatement chapter = db.prepareStatement("INSERT INTO QuestionClass VALUES(?, ?, ?)");
             PreparedStatement question = db.prepareStatement(
                     "INSERT INTO Question VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, '', ?)")) {
            int id = 1;
            for (int lang = 1; lang <= 2; lang++) {
                int firstClass = lang * 2 - 1;
                for (int c = 0; c < 2; c++) {
                    chapter.setInt(1, firstClass + c);
                    chapter.setString(2, chapters[lang - 1][c]);
                    chapter.setInt(3, lang);
                    chapter.executeUpdate();
                }
                for (String[] row : SEED) {
                    question.setInt(1, id++);
                    question.setInt(2, firstClass + Integer.parseInt(row[0]));
                    question.setInt(3, Integer.parseInt(row[1]));
                    question.setString(4, (lang == 2 ? "(语言二) " : "") + row[2]);
                    for (int o = 0; o < 5; o++) {
                        question.setString(5 + o, row[3 + o]);
                    }
                    question.setInt(10, lang);
                    question.executeUpdate();
                }
            }
        }
    }
}
