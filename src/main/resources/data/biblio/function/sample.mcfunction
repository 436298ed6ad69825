loot give @s loot biblio:books/dracula
loot give @s loot biblio:books/frankenstein
loot give @s loot biblio:books/treasure_island
