/*
 * Lazily created singleton holding two fixed lists of name parts, filled once in the constructor.
 * getRandomName joins a random prefix, a random suffix and a number below 10,000,000;
 * getBlackRandomName returns a fixed label followed by such a number.
 */
package company.szkj.musiccut.user;

import java.util.ArrayList;

public class NameData {

    private ArrayList<String> namePrefix;
    private ArrayList<String> nameSuffix;

    private static NameData instance;

    public static NameData getInstance() {
        if (instance == null) {
            instance = new NameData();
        }
        return instance;
    }

    private NameData() {
        namePrefix = new ArrayList<>();
        nameSuffix = new ArrayList<>();
        initData();
    }

    private void initData() {
        namePrefix.add("欧阳");
        namePrefix.add("上官");
        namePrefix.add("傅红");
        namePrefix.add("张");
        namePrefix.add("独孤");
        namePrefix.add("东方");
        namePrefix.add("顾眉");
        namePrefix.add("苏念");
        namePrefix.add("百里");
        namePrefix.add("花千");
        namePrefix.add("白子");
        namePrefix.add("长孙");
        namePrefix.add("令狐");
        namePrefix.add("风清");
        namePrefix.add("无涯");

        nameSuffix.add("雪");
        nameSuffix.add("燕");
        nameSuffix.add("求败");
        nameSuffix.add("青阳");
        nameSuffix.add("不败");
        nameSuffix.add("桂");
        nameSuffix.add("溪");
        nameSuffix.add("风");
        nameSuffix.add("屠苏");
        nameSuffix.add("骨");
        nameSuffix.add("画");
        nameSuffix.add("无忌");
        nameSuffix.add("冲");
        nameSuffix.add("杨");
        nameSuffix.add("子");
    }

    public String getRandomName() {
        String name = "";
        // Math.random() lies in [0, 1), so with 15 entries the index is 0..14; e.g. 0.5 gives 7.
        int num1 = (int) (Math.random() * namePrefix.size());
        int num2 = (int) (Math.random() * nameSuffix.size());
        // Appended as plain decimal, 0 to 9999999, so name length varies.
        int tail = (int) (Math.random() * 10000000);
        // Falls back to the first prefix and suffix if num1 is out of range.
        if (num1 < 0 || num1 >= namePrefix.size()) {
            name = namePrefix.get(0) + nameSuffix.get(0) + tail;
        } else {
            name = namePrefix.get(num1) + nameSuffix.get(num2) + tail;
        }
        return name;
    }

    public String getBlackRandomName() {
        String name = "";
        int num1 = (int) (Math.random() * namePrefix.size());
        int num2 = (int) (Math.random() * nameSuffix.size());
        // Both branches give the fixed label plus this tail.
        int tail = (int) (Math.random() * 10000000);
        if (num1 < 0 || num1 >= namePrefix.size()) {
            name = "盗版用户" + tail;
        } else {
            name = "盗版用户" + tail;
        }
        return name;
    }


    /**
     * 获取随机数
     */
    public int getRandomNumber(int size) {
        // Gives 0..size-1 for positive size; 0 when size is 0 or 1.
        return (int) (Math.random() * size);
    }
}
