/*
 * Empty package-private class with no members.
 */
package com.km.games.mazegame.screens;

class Placeholder {
}
