/*
 * Holds a width and height pair and scales one pair to fit inside another while keeping its aspect
 * ratio.
 */
package company.szkj.core;

/**
 * 宽高参数
 */
public class DesignParamBean {
    public float width;
    public float height;

    /** 按比例缩放 target，使其正好放进 stage */
    public static DesignParamBean getFitDesignParam(DesignParamBean target, DesignParamBean stage) {
        // The smaller ratio wins, so neither side overflows: 1920x1080 into 1080x1920 gives a
        // scale of 0.5625 and a result of 1080x607.5.
        float scale = Math.min(stage.width / target.width, stage.height / target.height);
        DesignParamBean param = new DesignParamBean();
        param.width = target.width * scale;
        param.height = target.height * scale;
        return param;
    }
}
