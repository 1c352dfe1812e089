// Stand-in for Simple Voice Chat's Position.
package de.maxhenkel.voicechat.api;

public record Position(double x, double y, double z) {}
