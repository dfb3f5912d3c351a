package app.game;

/**
 * 精灵宿主（UiRenderer 构造时传入，本身不被调用）
 */
public interface SpriteHost {
}
