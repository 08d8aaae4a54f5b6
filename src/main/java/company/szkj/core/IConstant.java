package company.szkj.core;

/**
 * 常量类的标记接口
 */
public interface IConstant {
}
