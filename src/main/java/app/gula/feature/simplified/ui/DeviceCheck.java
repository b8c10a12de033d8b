package app.gula.feature.simplified.ui;

/**
 * 端末での確認の状態。
 */
public interface DeviceCheck {}
